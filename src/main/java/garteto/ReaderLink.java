package garteto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The byte link to the card reader (a Bluetooth serial socket, or the socket that the
 * fingpay.reader.address setting names); it writes frames and reads the reader's reply frames.
 */
public final class ReaderLink {
    /** What a reply read returns when the reader did not answer in time (PbocTransTask: "07"). */
    public static final byte[] TIMEOUT = {48, 55};
    public boolean connected;
    private final InputStream in;
    private final OutputStream out;
    private final java.io.Closeable socket;

    public ReaderLink(InputStream in, OutputStream out, java.io.Closeable socket) {
        this.in = in;
        this.out = out;
        this.socket = socket;
        this.connected = true;
    }

    /** Writes the bytes; answers how many were written, 0 on failure. */
    public int write(byte[] bytes, int timeoutSeconds) {
        try {
            out.write(bytes);
            out.flush();
            return bytes.length;
        } catch (IOException e) {
            connected = false;
            return 0;
        }
    }

    /** Writes a frame and reads the reply's content; TIMEOUT when none came, null on failure. */
    public byte[] send(byte[] bytes, int timeoutSeconds) {
        if (write(bytes, timeoutSeconds) != bytes.length) {
            return null;
        }
        return readFrame(timeoutSeconds);
    }

    /** Drops what the reader sent before the next command. */
    public void drain() {
        try {
            while (in.available() > 0) {
                in.skip(in.available());
            }
        } catch (IOException e) {
            connected = false;
        }
    }

    public byte[] readFrame(int timeoutSeconds) {
        long deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
        try {
            int b;
            do {
                b = readByte(deadline);
                if (b == -2) {
                    return TIMEOUT;
                }
                if (b == -1) {
                    connected = false;
                    return null;
                }
            } while (b != PacketBuilder.STX);
            int length = (readByte(deadline) << 8) | readByte(deadline);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            for (int i = 0; i < length; i++) {
                int c = readByte(deadline);
                if (c < 0) {
                    return c == -2 ? TIMEOUT : null;
                }
                content.write(c);
            }
            int etx = readByte(deadline);
            int check = readByte(deadline);
            byte[] bytes = content.toByteArray();
            if (etx != PacketBuilder.ETX || (byte) check != PacketBuilder.check(bytes, 0, bytes.length)) {
                return null;
            }
            return bytes;
        } catch (IOException e) {
            connected = false;
            return null;
        }
    }

    // -2 when the deadline passed, -1 at the end of the stream.
    private int readByte(long deadline) throws IOException {
        while (in.available() <= 0) {
            if (System.currentTimeMillis() > deadline) {
                return -2;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return -2;
            }
        }
        return in.read();
    }

    public void close() {
        connected = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
