/*
 * Runs a background poll loop that fetches whatever device CommUsbHid currently holds and appends
 * each received byte to receiveQueue, which another thread drains. Call start to launch the loop
 * and stop to end it.
 */
package com.dorvafen.usb;

import com.mf.mpos.message.comm.CommUsbHid;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Reads input reports of the open device (CommUsbHid.getDevice()) on a thread and queues their
 * bytes for CommUsbHid.read.
 */
public class UsbHidSession {
    /**
     * Holds one element per byte in a concurrent queue, so the poll thread can add while another
     * thread removes.
     */
    public final ConcurrentLinkedQueue<Byte> receiveQueue = new ConcurrentLinkedQueue<Byte>();
    private volatile boolean running;
    private Thread thread;

    public void start() {
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] report = new byte[64];
                while (running) {
                    UsbHidDevice device = CommUsbHid.getDevice();
                    // The device is fetched again on every pass, so the loop follows device
                    // changes. A missing device counts as -1, like an empty read, and leads to a
                    // 10 ms idle.
                    int n = device == null ? -1 : device.receiveData(report);
                    if (n > 0) {
                        // Only the first n bytes are queued, because the rest of the 64-byte
                        // buffer may still hold an earlier report.
                        for (int i = 0; i < n; i++) {
                            receiveQueue.add(report[i]);
                        }
                    } else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }, "UsbHidSession");
        thread.start();
    }

    public void stop() {
        // Clearing running ends the loop after its current pass. The interrupt cuts a 10 ms sleep
        // short, and the thread then returns at once.
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
