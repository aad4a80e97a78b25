/*
 * Five int constants, 0 through 4, each naming a USB mode.
 */
package com.brirara.apiservice.aidl.system.usb;

@SuppressWarnings("unused") public interface UsbMode {
	int USB_MODE_0 = 0;
	int USB_MODE_1 = 1;
	int USB_MODE_2 = 2;
	int USB_MODE_3 = 3;
	int USB_MODE_4 = 4;
}
