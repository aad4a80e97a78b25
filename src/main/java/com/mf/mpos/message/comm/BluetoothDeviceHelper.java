/*
 * Wraps one Android Bluetooth LE GATT client so that its asynchronous operations behave as
 * blocking calls that return a status. Each request method records its own name with beginWait,
 * starts the GATT operation, then polls in waitResult. The GattCallback answers by calling
 * setWaitResult with a tag naming the method it satisfies, and the lock-guarded waitValue and
 * waitFuncName fields carry the answer across threads. Characteristic notifications take a
 * separate path: their bytes are appended to the public receivedData queue. The device address
 * must be set before any call that reaches the GATT client.
 */
package com.mf.mpos.message.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.dorvafen.comm.MessageComm;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BluetoothDeviceHelper {

	private final String logTag = "BluetoothDeviceHelper";
	private BluetoothDevice device = null;
	private Context context;
	private final Handler workHandler;
	private GattCallback gattCallback = new GattCallback();
	private BluetoothGatt gatt = null;
	/**
	 * Filled only by onCharacteristicChanged, one entry per byte in arrival order; nothing in this
	 * class removes entries.
	 */
	public ConcurrentLinkedQueue<Byte> receivedData;
	private Handler mainHandler = null;
	/**
	 * Set true only by connect when STATE_CONNECTED arrives; cleared by disconnect2 or by a
	 * disconnected callback.
	 */
	boolean connected = false;
	/**
	 * Null while a wait is pending; otherwise the Integer status from a callback, or -1 for
	 * cancel, -2 for error, -3 for timeout set locally.
	 */
	Object waitValue = null;
	/**
	 * Name of the method that began the current wait; it stays set after the wait ends, so a later
	 * callback carrying the same tag can still overwrite waitValue.
	 */
	String waitFuncName = null;
	/**
	 * A zero-length array used only as a monitor for the wait fields.
	 */
	private byte[] lock = new byte[0];

	public BluetoothDeviceHelper(Context context) {
		super();
		receivedData = new ConcurrentLinkedQueue<Byte>();
		this.device = null;
		this.context = context;
		mainHandler = new Handler(context.getMainLooper());
		HandlerThread workThread = new HandlerThread("BluetoothDeviceHelper");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
	}

	public void setDeviceAddress(String address) {
		this.device = getRemoteDevice2(address);
	}

	public Handler getWorkHandler() {
		return workHandler;
	}

	public BluetoothDevice getDevice2() {
		return device;
	}

	public boolean isSameDevice(BluetoothDevice device) {
		// Compares address strings, so setDeviceAddress must have been called first.
		return getDevice2().getAddress().compareTo(device.getAddress()) == 0;
	}

	public int getConnectionState2() {
		BluetoothManager mBluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		int ret = mBluetoothManager.getConnectionState(getDevice2(),
				BluetoothProfile.GATT);
		log("getConnectionState " + ret);
		return ret;
	}

	public boolean isConnected() {
		log("isConnected " + connected);
		return connected;
	}

	void setWaitTimeout() {
		synchronized (lock) {
			waitValue = -3;
		}
	}

	void setWaitCancel() {
		synchronized (lock) {
			waitValue = -1;
		}
	}

	void setWaitError() {
		synchronized (lock) {
			waitValue = -2;
		}
	}

	/**
	 * Must run before the GATT request is issued; otherwise a fast callback could arrive before
	 * waitFuncName is set and be dropped as unmatched.
	 */
	void beginWait() {
		synchronized (lock) {
			waitValue = null;
			StackTraceElement[] stacks = new Exception().getStackTrace();
			// Frame 1 is the method that called beginWait; if that caller is a helper named
			// waitret, frame 2 (its caller) supplies the name instead.
			waitFuncName = new Exception().getStackTrace()[1].getMethodName();
			if (waitFuncName.compareTo("waitret") == 0) {
				waitFuncName = stacks[2].getMethodName();
			}
			log(waitFuncName + " waitret begin");
		}
	}

	private void setWaitResult(String funcName, int retValue) {
		synchronized (lock) {
			log(waitFuncName + " setwaitret " + funcName + " "
					+ Integer.toString(retValue));
			// A result is accepted only if the callback tag contains the waiting method's name.
			// For example, "connect|disconnect2" matches both connect and disconnect2. Callbacks
			// that match no pending wait are logged and dropped.
			if (waitFuncName == null
					|| funcName.indexOf(waitFuncName) == -1 ) {
				log("setwaitret2 error !!! newState=" + retValue + " waitfuncname="
						+ waitFuncName + " flag=" + funcName);
			} else {
				waitValue = retValue;
			}
		}
	}

	/**
	 * Compares thread ids, because blocking here on the main thread would keep callbacks posted to
	 * the main looper from running.
	 */
	boolean isMainThread() {
		return Thread.currentThread().getId() == context.getMainLooper()
				.getThread().getId();
	}

	private Object waitResult() {
		return waitResult(1000);
	}

	/**
	 * Polls every 100 ms until a result arrives, the delay runs out, or MessageComm.cancelled is
	 * set; with delay 1000 that is about ten sleeps at most. Returns an Integer, or -1 or -3 when
	 * no callback answered.
	 */
	private Object waitResult(int delay) {
		if (isMainThread()) {
			log(waitFuncName + " waitret not end (MainThread!!!)");
			// On the main thread it does not block and reports 0 at once, which the read, write
			// and discovery callers treat as success.
			waitValue = 0;
		} else {
			long time = System.currentTimeMillis();
			while (true) {
				if ((System.currentTimeMillis() - time < delay)
						&& waitValue == null && !MessageComm.cancelled) {
					sleep(100);
				} else {
					break;
				}
			}
			if (waitValue != null) {
				log(waitFuncName + " waitret end " + waitValue.toString());
			} else {
				// Cancellation is checked before timeout, so a cancel that lands in the final poll
				// reports -1 and not -3.
				if (MessageComm.cancelled) {
					log(waitFuncName + " waitret end  cancel");
					setWaitCancel();
				} else {
					log(waitFuncName + " waitret end  timeout");
					setWaitTimeout();
				}
			}
		}
		return waitValue;
	}

	public BluetoothDevice getRemoteDevice2(String address) {
		BluetoothManager mBluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter.getRemoteDevice(address);
	}

	/**
	 * Any earlier client is closed first so that two clients never share gattCallback for the same
	 * device.
	 */
	public boolean connect() {
		beginWait();
		if (gatt != null) {
			gatt.close();
		}
		// autoConnect is true, so the platform keeps trying in the background; the 5000 ms wait
		// only bounds how long this call blocks.
		gatt = getDevice2().connectGatt(context, true, gattCallback);
		if (gatt != null) {
			log("connectGatt " + getDevice2().getAddress());
			Object ret = waitResult(5000);
			// STATE_CONNECTED is the only accepted result; a disconnect callback matching this
			// wait reports STATE_DISCONNECTED, and a timeout reports -3.
			if (ret != null && ((Integer) ret == BluetoothProfile.STATE_CONNECTED)) {
				connected = true;
			}
		}
		return isConnected();
	}

	public boolean disconnect2() {
		if (connected) {
			beginWait();
			getGatt().disconnect();
			log("disconnect " + getGatt().getDevice().getAddress());
			// The client is closed and cleared whether or not the disconnect callback arrives
			// within 1000 ms.
			waitResult(1000);
			getGatt().close();
			gatt = null;
			connected = false;
		} else if (gatt != null) {
			// The link already dropped; the auto-connecting client is still closed.
			gatt.close();
			gatt = null;
		}
		return !isConnected();
	}

	public boolean discoverServices2() {
		beginWait();
		boolean ret = getGatt().discoverServices();
		if (ret) {
			// 0 is the GATT success status; the timeout (-3) and cancel (-1) values both count as
			// failure.
			if (((Integer) waitResult(5000)) == 0) {
				ret = true;
			} else {
				ret = false;
			}
		}
		log("discoverServices " + ret);
		return ret;
	}

	/**
	 * Makes up to three attempts; each attempt that still finds no service runs a blocking
	 * discovery of up to 5000 ms before the next lookup.
	 */
	public BluetoothGattService getService2(UUID serviceUUID) {
		BluetoothGattService ret = getGatt().getService(serviceUUID);
		for (int i = 0; i < 3; i++) {
			if (ret == null) {
				ret = getGatt().getService(serviceUUID);
				if (ret == null) {
					discoverServices2();
				}
			} else
				break;
		}
		log("getService " + serviceUUID.toString() + " " + (ret != null));
		return ret;
	}

	public void close2() {
		log("close " + getGatt().getDevice().getAddress());
		getGatt().close();
	}

	/**
	 * Only sets local notification routing and does not wait for a callback; a peer that needs a
	 * descriptor write still needs writeGattDescriptor.
	 */
	public boolean enableNotification(
			BluetoothGattCharacteristic characteristic, boolean enable) {
		boolean ret = getGatt().setCharacteristicNotification(characteristic,
				enable);
		log("setCharacteristicNotification enable " + enable + " ret = " + ret);
		return ret;
	}

	/**
	 * Returns whether the request was started; the callback status is waited for but is not part
	 * of the result.
	 */
	public boolean writeGattDescriptor(BluetoothGattDescriptor descriptor) {
		beginWait();
		boolean ret = getGatt().writeDescriptor(descriptor);
		log("writeDescriptor " + ret);
		if (ret) {
			waitResult();
		}
		return ret;
	}

	public boolean readGattDescriptor(BluetoothGattDescriptor descriptor) {
		beginWait();
		boolean ret = getGatt().readDescriptor(descriptor);
		log("readDescriptor " + ret);
		if (ret) {
			waitResult();
		}
		return ret;
	}

	public boolean readRssi() {
		beginWait();
		boolean ret = getGatt().readRemoteRssi();
		log("readRemoteRssi " + ret);
		if (ret) {
			waitResult();
		}
		return ret;
	}

	public boolean readGattCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		beginWait();
		boolean ret = getGatt().readCharacteristic(characteristic);
		log("readCharacteristic " + ret);
		if (ret) {
			// Like writeGattCharacteristic, this maps any nonzero or sentinel result to false.
			if (((Integer) waitResult()) == 0) {
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	public boolean writeGattCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		beginWait();
		boolean ret = getGatt().writeCharacteristic(characteristic);
		log("writeCharacteristic value=" + bytesToHex(characteristic.getValue())
				+ " ret=" + ret);
		if (ret) {
			ret = (Integer) waitResult() == 0;
		}
		return ret;
	}

	private void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each callback reports under a tag that must contain the name of the method waiting for it;
	 * tags listing two names, such as "connect|disconnect2", satisfy either waiter.
	 */
	class GattCallback extends BluetoothGattCallback {

		public GattCallback() {
			super();
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			log("onConnectionStateChange status=" + status + " newState=" + newState);

			switch (newState) {
			case BluetoothProfile.STATE_CONNECTED:
				log("STATE_CONNECTED");
				break;
			case BluetoothProfile.STATE_CONNECTING:
				log("STATE_CONNECTING");
				break;
			case BluetoothProfile.STATE_DISCONNECTED:
				log("STATE_DISCONNECTED");
				break;
			case BluetoothProfile.STATE_DISCONNECTING:
				log("STATE_DISCONNECTING");
				break;
			}

			// setWaitError runs first, so -2 is left only when no connect or disconnect2 wait
			// matches; a matching wait instead receives the new state.
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connected = false;
				setWaitError();
			}
			setWaitResult("connect|disconnect2", newState);

		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			log("onServicesDiscovered " + "status=" + status);
			setWaitResult("discoverServices2", status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			log("onCharacteristicRead " + "status = " + status);
			if (status == 0) {
				log(bytesToHex(characteristic.getValue()));
			}
			setWaitResult("readGattCharacteristic", status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			log("onCharacteristicWrite status=" + status);
			setWaitResult("writeGattCharacteristic", status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			log("onCharacteristicChanged:"
					+ bytesToHex(characteristic.getValue()));
			byte[] readdata = characteristic.getValue();
			// Holding the queue monitor keeps one notification's bytes contiguous with respect to
			// any other code that locks the same queue.
			synchronized (receivedData) {
				for (int cnt = 0; cnt < readdata.length; cnt++) {
					receivedData.add(readdata[cnt]);
				}
			}
			log("onCharacteristicChanged: queueData size = "
					+ receivedData.size());
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorRead(gatt, descriptor, status);
			log("onDescriptorRead status=" + status + ":");
			if (status == 0) {
				log(bytesToHex(descriptor.getValue()));
			}
			setWaitResult("readGattDescriptor", status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
			log("onDescriptorWrite status=" + status);
			if (status == 0) {
				log(bytesToHex(descriptor.getValue()));
			}
			setWaitResult("writeGattDescriptor", status);
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			super.onReliableWriteCompleted(gatt, status);
			log("onReliableWriteCompleted status=" + status);
			setWaitResult("executeReliableWrite", status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
			log("onReadRemoteRssi rssi=" + rssi + " status=" + status);
			setWaitResult("readRssi", status);
		}
	}

	/**
	 * Creates a new auto-connecting client when none exists, so calls made after disconnect2
	 * cleared it will start a fresh connection attempt.
	 */
	public BluetoothGatt getGatt() {
		if (gatt == null) {
			gattCallback = new GattCallback();
			gatt = getDevice2().connectGatt(context, true, gattCallback);
		}
		return gatt;
	}

	private void log(String s) {
		Log.v(logTag, s);
	}

	String bytesToHexRange(byte[] data, int start, int len) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = start; i < len - start; i++) {
			sb.append(String.format("%02X", data[i]));
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Returns the literal text "null" for a null array so that log lines always build.
	 */
	String bytesToHex(byte[] data) {
		String ret = "null";
		if (data != null) {
			ret = bytesToHexRange(data, 0, data.length);
		}
		return ret;
	}

};
