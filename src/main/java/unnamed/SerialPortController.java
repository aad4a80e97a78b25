/*
 * Wraps one serial device in a lazily created singleton. c() opens the configured path at 115200
 * baud once and starts a ReadThread, which passes each chunk of received bytes to the registered
 * DataListener on that thread. d() and j() stop the reader and release the port and streams. A
 * path given through b() takes effect only on the next open.
 */
package unnamed;

import android_serialport_newapi.SerialPort;
import com.gardazo.xnpos.bl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class SerialPortController extends bl {
    protected SerialPort serialPort;
    protected OutputStream outputStream;
    private InputStream inputStream;
    protected ReadThread readThread;
    protected DataListener listener;
    private boolean opened = false;
    private boolean closed = true;
    /**
     * Default path c() opens unless b() replaced it before opening.
     */
    private String devicePath = "/dev/ttyS3";

    private static SerialPortController instance;

    public interface DataListener {
        public void onData(byte[] data, int len, int deviceId);
    }

    public void setListener(DataListener listener) {
        this.listener = listener;

    }

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static SerialPortController getInstance() {
        if (instance == null) {
            instance = new SerialPortController();
        }
        return instance;
    }

    /**
     * Never reassigned here, so every onData callback receives 0.
     */
    private int deviceId = 0;

    private SerialPortController() {
    }

    // bl
    @Override
    public boolean c() {
        // Returning early keeps a second call from starting another reader thread.
        if (opened) return opened;
        openPort(devicePath, 115200);
        // opened reflects whether openPort produced a port, so a failed open reports false and is
        // retried on the next call.
        opened = serialPort != null;

        return opened;
    }

    @Override
    public void b(String address) {
        devicePath = address;
    }

    /**
     * The caught exceptions are swallowed, so callers must check serialPort afterwards, as c()
     * does.
     */
    protected void openPort(String devicePath, int baudRate) {
        try {
            serialPort = SerialPortApp.open(devicePath, baudRate);
            outputStream = serialPort.b();
            inputStream = serialPort.a();
            readThread = new ReadThread();
            readThread.start();
        } catch (SecurityException | IOException | InvalidParameterException e) {
        }
    }

    @Override
    public void d() {
        h(true);
        closed = true;
        closePort();
        opened = false;
    }

    protected void closePort() {
        // The interrupt flag is only checked between reads, so the thread exits after its current
        // read returns or throws.
        if (readThread != null) readThread.interrupt();
        SerialPortApp.close();
        serialPort = null;
        try {
            if (outputStream != null) outputStream.close();
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
        }
    }

    @Override
    public byte[] f() {
        return null;
    }

    @Override
    public void a(byte[] data) {

    }

    @Override
    public String h() {
        return null;
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public void j() {
        d();
    }


    class ReadThread extends Thread {
        private ReadThread() {
        }

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                // A fresh buffer each pass lets a listener keep the array without the next read
                // overwriting it; only the first len bytes are valid.
                byte[] buffer = new byte[64];
                int size;
                try {
                    if (null == inputStream) return;
                    size = inputStream.read(buffer);
                    // Counts of zero or less, or a missing listener, drop the read.
                    if (size > 0 && null != listener) {
                        listener.onData(buffer, size, deviceId);
                    }
                } catch (IOException e) {
                    // An IOException ends the reader, and c() does not restart it while opened
                    // stays true.
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

}
