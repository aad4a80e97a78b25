/*
 * Callbacks that report whether connecting a USB HID device succeeded or failed.
 */
package com.dorvafen.usb;

public interface UsbHidListener {
    void onConnected(UsbHidDevice usbHidDevice);

    void onConnectFailed(UsbHidDevice usbHidDevice);
}
