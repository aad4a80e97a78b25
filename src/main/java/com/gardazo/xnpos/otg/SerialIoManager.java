package com.gardazo.xnpos.otg;

import java.io.IOException;
import java.util.Arrays;

import unnamed.UsbSerialPort;

/**
 * Reads a USB serial port on the thread that runs it and hands each chunk to its listener, until
 * stopped or the port fails (the failure goes to the listener too).
 */
public class SerialIoManager implements Runnable {

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;
    private volatile boolean running = true;

    public SerialIoManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (running) {
                int n = port.read(buffer, 200);
                if (n > 0 && running) listener.onNewData(Arrays.copyOf(buffer, n));
            }
        } catch (IOException | RuntimeException e) {
            if (running) listener.onRunError(e);
        }
    }
}
