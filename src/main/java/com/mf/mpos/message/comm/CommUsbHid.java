/*
 * Implements CommChannel over a USB HID device, moving data in fixed 64-byte reports. connect
 * opens the device, blocks until its listener reports success or failure, and on success starts a
 * UsbHidSession whose receiveQueue collects incoming bytes. read, available and clear work only on
 * that queue, while write splits outgoing data into padded reports. The device handle is static,
 * so every instance shares it.
 */
package com.mf.mpos.message.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.dorvafen.usb.UsbHidDevice;
import com.dorvafen.usb.UsbHidListener;
import com.dorvafen.usb.UsbHidSession;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class CommUsbHid implements CommChannel {

	/**
	 * Static, so one instance's disconnect closes the device for all instances.
	 */
	private static UsbHidDevice device = null;
	private UsbHidSession session;
	private Context context;
	private final int packetSize = 64;
	private final String tag = "CommUsbHid";
	private boolean connected = false;

	public CommUsbHid() {

	}
	@Override
	public void init(Context context) {
		this.context = context;
		

	}

	@Override
	public void close() {

	}

	@Override
	public boolean isConnected() {
		if (device != null && connected) {
			return true;
		}
		return false;
	}

	@Override
	public boolean connect(String address) {
		// An existing connection is reused, and its listener is not registered again.
		if (isConnected()) {
			return true;
		}
		device = null;
		device = UsbHidDevice.open(context, 5552, 42240);
		if (device != null) {
			final CountDownLatch latch = new CountDownLatch(1);
			device.connect(context, new UsbHidListener() {
				@Override
				public void onConnected(UsbHidDevice usbHidDevice) {
					Log.d(tag, "onUsbHidDeviceConnected");
					// A session left from an earlier connection is stopped before the new one
					// starts, so two sessions never feed the queues at once.
					if (session != null) {
						session.stop();
						session = null;
					}
					session = new UsbHidSession();
					session.start();
					connected = true;
					latch.countDown();
				}

				@Override
				public void onConnectFailed(UsbHidDevice usbHidDevice) {
					Log.d(tag, "onUsbHidDeviceConnectFailed");
					connected = false;
					latch.countDown();
				}
			});
			try {
				// Blocks the caller until one of the listener callbacks counts the latch down;
				// there is no timeout.
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return connected;

	}

	@Override
	public void disconnect() {
		try {
			connected = false;
			if (session != null) {
				session.stop();
				session = null;
			}
			if (device != null) {
				device.close();
			}
			device = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int write(byte[] data, int index, int len) {
		int size = 0;
		if (device != null) {
			// Report count is len divided by 64, rounded up: len 100 gives 1 plus 1 for the
			// remainder, so two reports.
			int packetSize = len / this.packetSize;

			if (len % this.packetSize != 0) {
				packetSize += 1;
			}
			byte[] byteData = new byte[packetSize * this.packetSize];
			Arrays.fill(byteData, (byte) 0);
			System.arraycopy(data, 0, byteData, 0, len);
			Log.d(tag, "CommUsbHid packetSize:" + packetSize);
			Log.d(tag, "CommUsbHid index:" + index);
			Log.d(tag, "CommUsbHid len:" + len);
			for (int i = 0; i < packetSize; i++) {
				// Each slice starts at index plus a multiple of 64; Arrays.copyOfRange pads with
				// zeros past the end of data, so the last report is always a full 64 bytes.
				byte[] writeBuffer = Arrays.copyOfRange(data, (i * this.packetSize)
						+ index, (i + 1) * this.packetSize + index);
				device.sendData(writeBuffer, this.packetSize);
			}
			// Reports the requested length, not the padded byte count that was sent.
			size = len;
		}
		return size;
	}

	@Override
	public int available() {
		if (session != null && session.receiveQueue != null) {
			return session.receiveQueue.size();
		} else {
			return 0;
		}
	}

	@Override
	public void clear() {
		if (session != null && session.receiveQueue != null) {
			session.receiveQueue.clear();
		}

	}

	@Override
	public int read(byte[] data, int index, int len) {

		int size = 0;

		if (device != null && session != null) {

			while (size < len) {
				if (session.receiveQueue.isEmpty()) {
					break;
				}
				synchronized (session.receiveQueue) {
					byte tmp = session.receiveQueue.poll();
					data[size + index] = tmp;
				}
				size += 1;
			}

		}
		return size;

	}

	public static UsbHidDevice getDevice() {
		return device;
	}

	/**
	 * Only logs attach and detach events; it changes no connection state.
	 */
	protected class USBReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 获取USB设备
			UsbDevice usbDevice = (UsbDevice) intent
					.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			switch (intent.getAction()) {
			case UsbManager.ACTION_USB_DEVICE_ATTACHED:

			{
				Log.d(tag, "USBReceiver:android.hardware.usb.action.USB_DEVICE_ATTACHED");

				break;
			}
			case UsbManager.ACTION_USB_DEVICE_DETACHED:

			{
				Log.d(tag, "USBReceiver:android.hardware.usb.action.USB_DEVICE_DETACHED");

				break;
			}

			}

		}

	}

	private BroadcastReceiver usbReceiver;

	/**
	 * Clears the field even when unregistering throws, so a later register starts from a clean
	 * reference.
	 */
	private void unregisterUsbReceiver() {
		/* 卸载监听 */
		Log.d(tag, "unregisterReceiver");
		if (usbReceiver != null) {
			try {
				context.unregisterReceiver(usbReceiver);
			} catch (Exception e) {
				Log.e(tag, e.getMessage());
			}
		}
		usbReceiver = null;
	}
	
    private void registerUsbReceiver() {
        /* 安装监听 */
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            usbReceiver = new USBReceiver();
            context.registerReceiver(usbReceiver, filter);
        } catch (Exception e) {
            Log.w(tag, e.getMessage());
        }
    }

}
