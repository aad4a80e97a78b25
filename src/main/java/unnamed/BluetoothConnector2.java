/*
 * Looks up a remote Bluetooth device by MAC address at construction and builds an unconnected
 * RFCOMM socket to it with the standard Serial Port Profile UUID; createSocket returns null if
 * creation fails.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public class BluetoothConnector2{
	private BluetoothDevice device = null;

	public BluetoothConnector2(String macAddress){
		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
		device = mAdapter.getRemoteDevice(macAddress);
	}

	public BluetoothSocket createSocket(){
		if(device == null)
			return null;
		BluetoothSocket socket = null;
		try{
			socket = device.createRfcommSocketToServiceRecord(UUID.fromString(("00001101-0000-1000-8000-00805F9B34FB")));
		}catch (IOException e){
			socket = null;
		}
		return socket;
	}
}
