/*
 * Scans attached USB devices for vendor IDs 2965 and 1003 and names each one by a USB string
 * descriptor it reads. The name-to-device pairs go into a static map that getDevices exposes.
 * findDevices registers a permission receiver for the length of the scan, and that receiver only
 * logs grants and denials.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class UsbDeviceFinder {

	private final static String USB_PERMISSION_ACTION = "com.android.example.USB_PERMISSION";
	private static UsbManager usbManager = null;
	private static HashMap<String, UsbDevice> devicesByName;
	private static PendingIntent permissionIntent;

	protected static HashMap<String, UsbDevice> getDevices() {
		return devicesByName;
	}

	/**
	 * 查找指定厂商的USB设备，返回设备名列表；某设备尚无权限时申请权限并返回null。
	 */
	public ArrayList<String> findDevices(Context context) {
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

		// Replaced on every call, so getDevices returns only the latest scan's results.
		devicesByName = new HashMap<String, UsbDevice>();
		ArrayList<String> deviceList = new ArrayList<String>();

		permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(USB_PERMISSION_ACTION), 0);
		// 注册广播接收者
		IntentFilter filter = new IntentFilter(USB_PERMISSION_ACTION);
		context.registerReceiver(permissionReceiver, filter);

		UsbDeviceConnection connection = null;

		for (UsbDevice device : usbManager.getDeviceList().values()) {

			//申请操作usb设备权限
			if ((device.getVendorId() == 2965 || device.getVendorId() == 1003) && !usbManager.hasPermission(device)) {
				// The first matching device without permission triggers a request and ends the
				// scan with null, so a later call is needed after the user answers.
				usbManager.requestPermission(device, permissionIntent);
				return null;
			}

			if (device.getVendorId() == 2965 || device.getVendorId() == 1003) {

				usbManager.requestPermission(device, permissionIntent);
				connection = usbManager.openDevice(device);
				byte[] rawBuf = new byte[255];

				// A standard USB GET_DESCRIPTOR request: 0x80 is device-to-host, 0x06 is
				// GET_DESCRIPTOR, 0x0302 asks for string descriptor index 2, and 0x0409 is the US
				// English language ID, with a 60 ms timeout.
				int len = connection.controlTransfer(0x80, 0x06, 0x0302, 0x0409, rawBuf, 0xff, 60);
				if (len < 2) {
					connection.close();
					continue;
				}
				// The first two bytes are the descriptor's length and type, so when len is 10,
				// bytes 2 to 9 become the name.
				rawBuf = Arrays.copyOfRange(rawBuf, 2, len);
				String deviceName = new String(rawBuf);
				deviceList.add(deviceName);
				devicesByName.put(deviceName, device);
			}
		}
		// 取消注册接收者
		context.unregisterReceiver(permissionReceiver);
		return deviceList;
	}

	/** 授权设备操作权限的广播 */
	private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (USB_PERMISSION_ACTION.equals(action)) {
				synchronized (this) {
					UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (device != null) {
							Logger2.info("usbpermission granted for device " + device);
						}
					} else {
						Logger2.info("usbpermission denied for device " + device);
					}
				}
			}
		}
	};

}
