/*
 * Each host write is recorded and handed to received() on its own daemon thread, so several writes
 * can be answered at the same time and in any order; the device's bytes queue until toHost() takes
 * them or flush() drops them.
 */
package newlanddevice;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Stand-in for a device at the far end of one of a Newland terminal's serial ports (the cable and
 * the device). What the host writes is kept and handed to received(), on the device's own thread;
 * what the device sends waits on the line until the host reads or flushes it. As it is, it is a
 * plain serial peer: it keeps what came and sends what it is given. The peripherals that answer
 * frames (SerialRfReader, SignaturePad) extend it.
 */
public class SerialPeripheral {
    private final ByteArrayOutputStream got = new ByteArrayOutputStream();
    private byte[] toHost = new byte[0];

    /** The host writes bytes down the line (one write holds one frame of the framed peripherals). */
    public void fromHost(final byte[] b) {
        synchronized (this) {
            got.write(b, 0, b.length);
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    received(b);
                } catch (Exception e) {
                    // a frame the device can't make out is dropped, as on a real line
                }
            }
        }, getClass().getSimpleName());
        t.setDaemon(true);
        t.start();
    }

    /** Works out the device's answer to what the host wrote; a plain peer answers nothing. */
    protected void received(byte[] b) throws Exception {
    }

    /** The device sends bytes to the host. */
    public synchronized void send(byte[] b) {
        toHost = K21Terminal.concat(toHost, b);
        notifyAll();
    }

    /** Up to len bytes for the host, waiting up to millis for all of them; the count read. */
    public synchronized int toHost(byte[] buf, int len, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (toHost.length < len && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        int n = Math.min(len, toHost.length);
        System.arraycopy(toHost, 0, buf, 0, n);
        toHost = Arrays.copyOfRange(toHost, n, toHost.length);
        return n;
    }

    /** Bytes waiting for the host. */
    public synchronized int pending() {
        return toHost.length;
    }

    /** The host discards what waits for it. */
    public synchronized void flush() {
        toHost = new byte[0];
    }

    /** All the host has written so far, which is then forgotten. */
    public synchronized byte[] takeReceived() {
        byte[] b = got.toByteArray();
        got.reset();
        return b;
    }
}
