package android.newland;

import android.content.Context;
import android.net.LocalSocket;

import newlanddevice.K21Terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Newland terminal's "k21_service" system service (android.newland.NlManager):
 * it reports the K21 status and connects a LocalSocket to the K21 processor, here to a
 * K21Terminal stand-in. A host (or test) returns it from getSystemService("k21_service").
 */
public class NlManager {
    private final K21Terminal terminal;

    public NlManager(K21Terminal terminal) {
        this.terminal = terminal;
    }

    /** 0 when the K21 is ready, -1 when it does not answer, -2 after a security attack. */
    public int getK21Status() {
        return terminal.getStatus();
    }

    public LocalSocket connect(Context context) throws IOException {
        final K21Terminal.Line line = terminal.open();
        return new LocalSocket() {
            @Override
            public InputStream getInputStream() {
                return line.fromTerminal();
            }

            @Override
            public OutputStream getOutputStream() {
                return line.toTerminal();
            }

            @Override
            public void close() {
                line.close();
            }

            @Override
            public boolean isConnected() {
                return line.isOpen();
            }
        };
    }
}
