/*
 * Wraps one attached USB device. open finds it by vendor and product id, connect obtains
 * permission and opens it, sendData and receiveData move bytes, and close releases it.
 * finishConnect stores the shared connection, the first interface's endpoints and a UsbRequest
 * bound to the IN endpoint. Both transfer methods return -1 whenever connection is null, which is
 * true before a successful connect and after close.
 */
package com.dorvafen.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;

/**
 * The reader as a USB HID device: 64-byte reports on its interrupt IN and OUT endpoints.
 */
public class UsbHidDevice {
    /**
     * The same action string filters the receiver and addresses the permission PendingIntent; if
     * the two differed, the grant would never reach connect.
     */
    static final String ACTION_USB_PERMISSION = "com.dorvafen.usb.USB_PERMISSION";
    /**
     * Milliseconds that sendData's bulkTransfer waits; receiveData has no timeout.
     */
    static final int TIMEOUT = 1000;

    private final UsbManager manager;
    private final UsbDevice usbDevice;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;
    private UsbRequest request;

    UsbHidDevice(UsbManager manager, UsbDevice usbDevice) {
        this.manager = manager;
        this.usbDevice = usbDevice;
    }

    /** The attached device with this vendor and product id, or null. */
    public static UsbHidDevice open(Context context, int vendorId, int productId) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return null;
        }
        // The first matching device wins, so a second identical reader cannot be reached this way.
        for (UsbDevice d : manager.getDeviceList().values()) {
            if (d.getVendorId() == vendorId && d.getProductId() == productId) {
                return new UsbHidDevice(manager, d);
            }
        }
        return null;
    }

    /** Asks for permission when needed, then opens the device and reports the outcome. */
    public void connect(final Context context, final UsbHidListener listener) {
        // With permission already held, the listener fires on the caller's thread before connect
        // returns.
        if (manager.hasPermission(usbDevice)) {
            finishConnect(listener);
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering first makes the receiver one-shot.
                context.unregisterReceiver(this);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    finishConnect(listener);
                } else {
                    listener.onConnectFailed(UsbHidDevice.this);
                }
            }
        };
        // The receiver is registered before requestPermission so the reply cannot arrive unheard.
        // FLAG_MUTABLE lets the system add EXTRA_PERMISSION_GRANTED to the intent.
        context.registerReceiver(receiver, new IntentFilter(ACTION_USB_PERMISSION));
        manager.requestPermission(usbDevice, PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                PendingIntent.FLAG_MUTABLE));
    }

    void finishConnect(UsbHidListener listener) {
        connection = manager.openDevice(usbDevice);
        if (connection != null && usbDevice.getInterfaceCount() > 0) {
            usbInterface = usbDevice.getInterface(0);
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint e = usbInterface.getEndpoint(i);
                // Endpoints are sorted by direction alone; when several share a direction, the
                // last one wins.
                if (e.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = e;
                } else {
                    out = e;
                }
            }
            request = new UsbRequest();
            // Short-circuit order matters: the interface is force-claimed only when both endpoints
            // exist, and the request is bound to IN only after the claim succeeds.
            if (in != null && out != null && connection.claimInterface(usbInterface, true)
                    && request.initialize(connection, in)) {
                listener.onConnected(this);
                return;
            }
        }
        listener.onConnectFailed(this);
    }

    public int sendData(byte[] data, int length) {
        // Returns -1 before connect or after close. Otherwise it returns bulkTransfer's result:
        // the byte count, or a negative value on failure or after the one-second wait.
        return connection == null ? -1 : connection.bulkTransfer(out, data, length, TIMEOUT);
    }

    /** Waits for one input report (interrupt IN) into buffer; the byte count, or -1 when none came. */
    public int receiveData(byte[] buffer) {
        // The local copy keeps the null check and requestWait on the same object even if close
        // clears the field meanwhile.
        UsbDeviceConnection c = connection;
        ByteBuffer report = ByteBuffer.wrap(buffer);
        // requestWait blocks until a queued request completes; if a different request completes,
        // this returns -1.
        if (c == null || !request.queue(report) || c.requestWait() != request) {
            return -1;
        }
        // queue advances the position by the bytes received, so a 64-byte report returns 64.
        return report.position();
    }

    public void close() {
        if (connection != null) {
            if (request != null) {
                request.close();
            }
            connection.releaseInterface(usbInterface);
            connection.close();
            // Clearing the field makes later transfers return -1 and turns a second close into a
            // no-op.
            connection = null;
        }
    }
}
