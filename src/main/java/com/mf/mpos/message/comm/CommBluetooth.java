/*
 * Keeps a Bluetooth link to a card reader: connect takes a MAC address or device name from a
 * connection string, opens a socket through BluetoothConnector and starts a reader thread that
 * queues each incoming byte for available, read and clear to drain. A broadcast receiver,
 * registered on the main looper by init, fills a name-to-address map during discovery and sets the
 * shared disconnected flag when the current device's link drops. Name lookup depends on that
 * receiver being registered first, and isConnected needs both a socket and a cleared flag.
 * createBondAndWait separately polls the bond state and asks for pairing once.
 */
package com.mf.mpos.message.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.ModelConnectInfo;
import com.mf.mpos.util.Misc;
import com.dorvafen.comm.MessageComm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommBluetooth implements CommChannel {

	private final String TAG = "CommBlue";

	private BluetoothDevice device = null;

	private BluetoothSocket socket = null;

	/**
	 * Set after a failed connect or any disconnect with an open socket; connect compares it with
	 * the clock to space out attempts.
	 */
	private long lastAttemptTime = 0;

	/**
	 * Filled by the receiver on ACTION_FOUND, keyed by device name; findMacByName clears it and
	 * polls it from another thread.
	 */
	private HashMap<String, String> nameToMac = new HashMap<String, String>();

	/**
	 * Bonded devices are checked first. Otherwise discovery runs and the map is polled every 100
	 * ms up to 100 times (about 10 s), stopping early on MessageComm.cancelled. Returns null if
	 * the name never appears.
	 */
	private String findMacByName(String blueName) {

		Log.d(TAG, "bluenametoblueMac");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (!adapter.isEnabled()) {
			adapter.enable();
		}
		Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
		for (BluetoothDevice device : bondedDevices) {
			if (blueName.equals(device.getName())) {
				return device.getAddress();
			}
		}

		adapter.startDiscovery();
		// Dropping older scan results means a match can come only from this discovery.
		nameToMac.clear();
		int n = 100;
		while (n > 0 && !MessageComm.cancelled) {
			try {
				if (nameToMac.containsKey(blueName)) {
					adapter.cancelDiscovery();
					return nameToMac.get(blueName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			n--;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		adapter.cancelDiscovery();
		Log.v(TAG, "blueName to blueMac " + blueName);
		return null;
	}

	// Returns the address unchanged if it looks like a MAC address, otherwise resolves it as a device name.
	String resolveMacAddress(String addr) {

		// An address such as 00:11:22:33:44:55 is 17 characters with colons at 2, 5, 8 and 11;
		// anything else is handled as a device name.
		boolean b = addr.length() == 17;
		if (b) {
			b = addr.charAt(2) == ':';
		}
		if (b) {
			b = addr.charAt(5) == ':';
		}
		if (b) {
			b = addr.charAt(8) == ':';
		}
		if (b) {
			b = addr.charAt(11) == ':';
		}
		if (!b) {
			// try to fix name to mac
			String mac = findMacByName(addr);
			if (mac == null) {
				Log.w(TAG, "bluename not found " + addr);
			}
			return mac;
		} else {
			return addr;
		}
	}

	@Override
	public boolean connect(String str) {

		Log.d(TAG, "connect:" + str);
		// Guarding t > 0 skips the wait when no attempt was recorded yet (t is then the whole
		// clock value) or the clock went back. Example: a failure 500 ms ago gives t = 500, and
		// the full 2000 ms sleep follows, not the remaining 1500 ms.
		long t = System.currentTimeMillis() - lastAttemptTime;
		if ((t < 2000) && t > 0) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Closes any previous socket and stops its reader before a new device is picked.
		disconnect();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (!adapter.isEnabled()) {
			adapter.enable();
		}
		// Discovery started by a name lookup may still be running; it is cancelled before and
		// after resolving, since a running scan slows Bluetooth connections.
		adapter.getDefaultAdapter().cancelDiscovery();
		// A string without a "mac" entry throws NullPointerException below, which is caught and
		// returns false.
		Map<String, String> map = ModelConnectInfo.connectparse(str);
		device = null;
		try {
			String mac = resolveMacAddress(map.get("mac").toString());
			if (mac == null)
				return false;
			device = adapter.getRemoteDevice(mac);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		adapter.getDefaultAdapter().cancelDiscovery();
		return connectSocket();
	}

	/**
	 * Uses the device field set by connect. On success it replaces the reader thread; on failure
	 * it records the time so the next connect waits.
	 */
	boolean connectSocket() {

		try {
			Log.d(TAG, "connectBluetoothDevice");
			socket = BluetoothConnector.connect(device);
		} catch (Exception e) {
			Log.d(TAG, "connectBluetoothDevice exception");
			e.printStackTrace();
			socket = null;
		}

		if (socket != null) {
			Log.d(TAG, "socket !=null");
			// Cleared before the reader starts so isConnected reports true at once; the reader or
			// the receiver sets it again on loss.
			disconnected = false;
			if (connectedThread != null) {
				connectedThread.stop();
				connectedThread = null;
			}
			connectedThread = new ConnectedThread(socket);
			connectedThread.startReading();
			Log.d(TAG, "ConnectedThread true");
			return true;
		} else {
			lastAttemptTime = System.currentTimeMillis();
			return false;
		}
	}

	@Override
	public void disconnect() {

		// With no socket, lastAttemptTime is left unchanged.
		if (socket == null) {
			return;
		}
		try {
			InputStream inStream = socket.getInputStream();
			OutputStream outStream = socket.getOutputStream();
			if (inStream != null) {
				// Closing the socket makes the reader's blocking read throw, so its loop ends and
				// stop below sees status 1 quickly.
				inStream.close();
				Log.w(TAG, "[disconnectSocket] Close the input stream");
			}
			if (outStream != null) {
				outStream.close();
				Log.w(TAG, "[disconnectSocket] Close the output stream");
			}
			if (socket != null) {
				socket.close();
				Log.w(TAG, "[disconnectSocket] Close bluetooth socket " + socket.toString() + " ; device name is " + socket.getRemoteDevice().getName());
			}
			socket = null;
			if (connectedThread != null) {
				connectedThread.stop();
				connectedThread = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		lastAttemptTime = System.currentTimeMillis();
	}

	@Override
	public int write(byte[] sendBuffer, int pos, int len) {

		Log.w(TAG, "send data len=" + len);
		try {
			socket.getOutputStream().write(sendBuffer, pos, len);
			return len;
		} catch (IOException e) {
			Log.w(TAG, e.getMessage());
			return 0;
		}
	}

	@Override
	public int available() {

		return connectedThread.queuedCount();
	}

	@Override
	public int read(byte[] buffer, int pos, int len) {

		return connectedThread.readFromQueue(buffer, pos, len);
	}

	BluetoothReceiver receiver;
	/**
	 * Loop condition of the reader thread, set by startReading and cleared by stop.
	 */
	boolean running;

	void unregisterReceiver() {

		Log.w(TAG, "unregisterReceiver: ");

		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				Log.w(TAG, e.getMessage());
			}
		}
		receiver = null;
	}

	void registerReceiver() {

		try {

			Log.w(TAG, "registerReceiver: ");
			receiver = new BluetoothReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			context.registerReceiver(receiver, filter);

		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
	}

	Context context;

	/**
	 * The receiver is swapped on the main looper; unregistering first keeps repeated init calls
	 * from leaving two receivers registered.
	 */
	@Override
	public void init(Context context) {

		Log.w(TAG, "init CommBluetooth ");
		this.context = context;
		try {
			Log.w(TAG, "init CommBluetooth" + this.context.toString());
			Handler handler;
			handler = new Handler(this.context.getMainLooper());
			handler.post(new Runnable() {
				public void run() {

					unregisterReceiver();
					registerReceiver();
				}
			});

		} catch (Exception e) {
			Log.w(TAG, "init: " + e.getMessage());
		}
	}

	/**
	 * Only removes the receiver; the socket stays open until disconnect.
	 */
	@Override
	public void close() {

		if (context != null) {
			try {
				Handler handler;
				handler = new Handler(context.getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {

						unregisterReceiver();
					}
				});
			} catch (Exception e) {
				Log.w(TAG, "destory: " + e.getMessage());
			}
		}
	}

	@Override
	public boolean isConnected() {

		return (socket != null) && (!disconnected);
	}

	/**
	 * Drops bytes received but not yet read.
	 */
	@Override
	public void clear() {

		try {
			if (connectedThread != null) {
				connectedThread.clearQueue();
			}
		} catch (Exception e) {
		}
	}

	class BluetoothReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
					Log.v(TAG, "### BT BluetoothDevice.ACTION_FOUND ##");
					BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (btDevice != null) {
						Log.v(TAG, "Name : " + btDevice.getName() + " Address: " + btDevice.getAddress());
						// Each discovered device is recorded, even one with a null name, so
						// findMacByName can see it.
						nameToMac.put(btDevice.getName(), btDevice.getAddress());
						String addrs = "";
						if (device != null) {
							addrs = device.getAddress();
						}
						// With no current device the address is compared with "", so only the
						// target device triggers device_Plugin.
						if (btDevice.getAddress().equals(addrs)) {
							targetFound = true;
							Controler.listener.device_Plugin(btDevice.getAddress());
						}
						// The search callback gets only devices whose name begins with "MP-".
						if (Controler.searchDev != null && btDevice.getName() != null && btDevice.getName().startsWith("MP-")) {
							Controler.searchDev.onSearchDev(btDevice);
						}
					}
				} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
					Log.d(TAG, ">>>BluetoothDevice.ACTION_ACL_DISCONNECTED");
					BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					String addrs = "";
					if (device != null) {
						addrs = device.getAddress();
					}
					Log.d(TAG, "btDevice.getAddress():" + btDevice.getAddress());
					Log.d(TAG, "addrs:" + addrs);
					// Only the current device's disconnect counts; the reader keeps running until
					// its own read fails.
					if (btDevice.getAddress().equals(addrs)) {
						disconnected = true;
						Controler.listener.device_Plugout(btDevice.getAddress());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	ConnectedThread connectedThread = null;
	boolean targetFound = false;
	boolean disconnected = true;

	public class ConnectedThread implements Runnable {

		private InputStream mmInStream;
		private Thread readThread = null;
		ConcurrentLinkedQueue<Byte> queueData = new ConcurrentLinkedQueue<Byte>();
		/**
		 * 0 while the read loop runs, 1 once it has exited; stop polls it.
		 */
		int status = 0;

		private ConnectedThread(BluetoothSocket socket) {

			readThread = new Thread(this, socket.getRemoteDevice().toString());
			// Get the BluetoothSocket input stream
			this.socket = socket;
			InputStream tmpIn = null;

			try {
				tmpIn = socket.getInputStream();
				Log.i(TAG, "[ConnectedThread] Constructure: Set up bluetooth socket i/o stream");
			} catch (IOException e) {
				Log.e(TAG, "[ConnectedThread] temp sockets not created", e);
			}
			mmInStream = tmpIn;
		}

		public void startReading() {

			running = true;
			readThread.start();
		}

		/**
		 * Waits up to 100 polls of 100 ms (10 s). A read blocked on an open socket ends only when
		 * data arrives or the socket closes, so without a close the full wait can pass.
		 */
		public void stop() {

			running = false;
			int n = 100;
			while (status != 1 && n > 0) {
				Misc.Sleep(100);
				Log.w(TAG, "ConnectedThread stop wait status " + status);
				n--;
			}

		}

		protected BluetoothSocket socket;

		@Override
		public void run() {

			Log.d(TAG, "BEGIN ConnectedThread" + this);
			byte[] buffer = new byte[1024 * 4];
			int bytes = 0;

			// Keep listening to the InputStream while connected
			status = 0;
			// Discards bytes left over from an earlier reader on this queue.
			clearQueue();
			while (running) {
				try {
					Log.i(TAG, "read start");
					Log.i(TAG, "mmInStream.read queueData.size(): " + queueData.size());
					// Read from the InputStream
					bytes = mmInStream.read(buffer, 0, 1024 * 4);
					Log.i(TAG, "[ConnectedThread] mmInStream.read: " + bytes);

					// Only positive counts are queued; a count of zero or below adds nothing and
					// the loop reads again.
					if (bytes > 0) {
						for (int i = 0; i < bytes; i++) {
							queueData.add(buffer[i]);
						}
						Log.i(TAG, "[ConnectedThread] queueData.add bytes: " + bytes);
					}
					Log.i(TAG, "[ConnectedThread] read bytes: " + bytes);

				} catch (IOException e) {
					Log.w(TAG, "[ConnectedThread] connection lost", e);
					Log.w(TAG, "[ConnectedThread] disconnect the socket");
					// Lets isConnected report the loss before the receiver's broadcast arrives.
					disconnected = true;
					break;
				}
			}
			status = 1;
		}

		/**
		 * Non-blocking: copies up to len bytes into buff from pos and stops when the queue is
		 * empty. Example: 3 bytes queued and len 10 gives 3, filling buff[pos] to buff[pos+2].
		 */
		public int readFromQueue(byte[] buff, int pos, int len) {

			int i = 0;
			while (i < len) {
				if (queueData.isEmpty()) {
					break;
				}
				buff[i + pos] = (byte) queueData.poll();
				i++;
			}
			return i;
		}

		public int queuedCount() {

			return queueData.size();
		}

		public void clearQueue() {

			queueData.clear();
		}
	}

	public static boolean cancelBondProcess(Class cl, BluetoothDevice obj) throws Exception {

		// Looks up a public no-argument method by name on cl and invokes it on obj; lookup and
		// invocation errors reach the caller.
		Method method = cl.getMethod("cancelBondProcess");
		return (Boolean) method.invoke(obj);
	}

	class CreateBondTask implements Runnable {

		public CreateBondTask(BluetoothDevice device) {
			this.device = device;
		}

		public BluetoothDevice device;

		@Override
		public void run() {

			try {
				// The bond request is made by reflection and posted to the main looper by
				// createBondAndWait; failures are only logged.
				Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
				createBondMethod.invoke(device);
				Log.w(TAG, "createBond  \tcreateBondMethod.invoke(btDev); ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Waits until the device is bonded, requesting pairing once if it is not bonded yet.
	boolean createBondAndWait(String address) {

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			return false;

		// Polls once per second, up to 30 times (about 30 s), or until MessageComm.cancelled.
		int bond_nonecount = 30;
		// 1 until pairing was requested here or BOND_BONDING was seen; a later BOND_NONE then ends
		// the wait with false, treating pairing as failed.
		int pairingIdle = 1;
		boolean isBond = false;

		adapter.cancelDiscovery();
		while (!isBond && bond_nonecount > 0 && !MessageComm.cancelled) {

			try {
				BluetoothDevice btDev = adapter.getRemoteDevice(address);
				Log.d(TAG, "getBondState:" + btDev.getBondState());
				if (btDev.getBondState() == BluetoothDevice.BOND_NONE) {
					Log.v(TAG, "BluetoothDevice.BOND_NONE " + address);
					// pairing was already requested and the device is still not bonded
					if (pairingIdle == 0)
						return false;
					pairingIdle = 0;

					Handler handler;
					// Needs the context stored by init; without it the exception is caught and the
					// next poll retries.
					handler = new Handler(context.getMainLooper());
					handler.post(new CreateBondTask(btDev));

				} else if (btDev.getBondState() == BluetoothDevice.BOND_BONDED) {
					Log.d(TAG, "BluetoothDevice.BOND_BONDED " + address);
					// The 3 s pause happens only when pairing took place during this call; a
					// device already bonded returns at once.
					if (pairingIdle == 0) {
						Log.v(TAG, "BluetoothDevice.BOND_BONDED Sleep");
						Misc.Sleep(3000);
					}
					isBond = true;
					break;
				} else if (btDev.getBondState() == BluetoothDevice.BOND_BONDING) {
					Log.d(TAG, "BluetoothDevice.BOND_BONDING " + address);
					pairingIdle = 0;
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			bond_nonecount--;

			if (!isBond) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.d(TAG, "createBond bond_nonecount:" + bond_nonecount);
		}
		Log.d(TAG, "createBond isBond:" + isBond);
		return isBond;
	}

}
