package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.pnsol.sdk.enums.ErrorCodeEnum;
import com.pnsol.sdk.exception.DeviceException;

import java.io.IOException;
import java.util.UUID;

/**
 * This class is used to establish a connection with a card reader device
 * via Bluetooth.
 */
public class BluetoothConnector {

	/** Serial Port Profile (SPP) UUID. */
	public static final String sppUuid = "00001101-0000-1000-8000-00805f9b34fb";

	/** Method name for getting the UUIDs of a bluetooth device. */
	public static final String getUuidsMethod = "getUuids";

	/** Instance of Context class. */
	private Context context;

	/**
	 * Boolean variable for check connection is secure or insecure.
	 */
	private boolean secureConnection;

	/** Instance of BluetoothAdapter class. */
	private BluetoothAdapter bluetoothAdapter;

	/** Instance of BluetoothSocket class. */
	private BluetoothSocket socket;

	/** Instance of BluetoothDevice class. */
	private BluetoothDevice device;

	/**
	 * Constructor to initialize BluetoothConnector class, which is used to
	 * establish a connection with the bluetooth device.
	 * 
	 * @param context
	 *            - Context of an Application.
	 * @param address
	 *            - Bluetooth device MAC address.
	 * @param secureConnection
	 *            - Connection can be secure or insecure connect based on this
	 *            value.
	 * @throws DeviceException
	 *             - Raised when bluetooth is not supported or the MAC address
	 *             is invalid.
	 */
	public BluetoothConnector(Context context, String address,
			boolean secureConnection) throws DeviceException {
		// Initialize the instance variable with receiving value.
		this.context = context;
		this.secureConnection = secureConnection;

		// Get the default Bluetooth adapter.
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// A null adapter means the device has no Bluetooth hardware, so no connector can be built.
		if (bluetoothAdapter == null) {
			throw new DeviceException(
					ErrorCodeEnum.BLUETOOTH_DOES_NOT_SUPPORT_EXCEPTION
							.toString());
		} else {

			try {

				// Get the BluetoothDevice object of the terminal, for
				// making a connect.
				device = bluetoothAdapter.getRemoteDevice(address);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();

				// getRemoteDevice rejects any address that is not six colon-separated upper-case
				// hex pairs. That rejection is reported as an invalid MAC address.
				throw new DeviceException(
						ErrorCodeEnum.BLUETOOTH_MAC_ADDRESS_INVALID_EXCEPTION
								.toString());

			}
		}
	}

	/**
	 * This method is used to establish a connection with the bluetooth
	 * device.
	 * 
	 * @return BluetoothSocket object, or null if no device is set.
	 * @throws DeviceException
	 *             - Raised on illegal state, I/O failure or when the device
	 *             is not bonded.
	 */
	public BluetoothSocket connect() throws DeviceException {

		/*
		 * The uuid is the well-known UUID for the Serial Port Profile (SPP).
		 */

		if (device != null) {

			// Create a Bluetooth serial port socket.
			try {

				// A secure socket needs an authenticated, encrypted link. An insecure one skips
				// authentication but uses the same SPP UUID.
				if (secureConnection) {

					// Bluetooth serial port secure connection socket.
					socket = device
							.createRfcommSocketToServiceRecord(UUID
									.fromString(sppUuid));

				} else {

					// Bluetooth serial port insecure connection socket.
					socket = device
							.createInsecureRfcommSocketToServiceRecord(UUID
									.fromString(sppUuid));
				}

				// This is true right after either create call succeeds, because isConnected only
				// tests that a socket object exists.
				if (isConnected()) {

					// Discovery is cancelled before connecting, since an active scan slows or
					// breaks RFCOMM connects.
					bluetoothAdapter.cancelDiscovery();

					// 12, 11 and 10 are the Android BluetoothDevice values BOND_BONDED,
					// BOND_BONDING and BOND_NONE. The state is read again for each check, so a
					// change between reads can pick a different branch.
					if (12 == device.getBondState()) {
						socket.connect();
					}

					if (11 == device.getBondState()) {
						throw new DeviceException(
								ErrorCodeEnum.CARD_READER_STATE_BOND_BONDING_EXCEPTION
										.toString());
					}

					if (10 == device.getBondState()) {
						throw new DeviceException(
								ErrorCodeEnum.CARD_READER_STATE_BOND_NONE_EXCEPTION
										.toString());
					}
				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
				throw new DeviceException(
						ErrorCodeEnum.BLUETOOTH_ILLEGAL_STATE_EXCEPTION
								.toString());

			} catch (IOException e) {
				e.printStackTrace();

				try {
					// The caller's thread is blocked for 5 seconds before the I/O error is
					// reported, so this method must not run on the UI thread. An interrupt during
					// the wait reports its own error code instead of the plain I/O one.
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					throw new DeviceException(
							ErrorCodeEnum.BLUETOOTH_IO_EXCEPTION_AFTER_APPLICATION_SLEEP_INTERRUPTED_EXCEPTION
									.toString());
				}
				throw new DeviceException(
						ErrorCodeEnum.BLUETOOTH_IO_EXCEPTION.toString());
			} 

		}
		return socket;
	}

	/**
	 * Method returns the BluetoothDevice object of the connected device.
	 * 
	 * @return BluetoothDevice object.
	 */
	public BluetoothDevice getDevice() {
		return device;
	}

	/**
	 * This method checks whether a bluetooth socket has been created.
	 * 
	 * @return True if the socket exists.
	 */
	public boolean isConnected() {
		// This only shows that a socket has been created. It does not show that the link is up.
		return socket != null;
	}

	/**
	 * This method is used to close the bluetooth connected socket.
	 * 
	 * @throws DeviceException
	 *             - Raised when exception occurred in closing the socket.
	 */
	public void close() throws DeviceException {

		// Calling close before connect does nothing. After a close, the socket field still holds
		// the closed socket.
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw new DeviceException(
						ErrorCodeEnum.BLUETOOTH_IO_EXCEPTION.toString());
			}
		}
	}
}
