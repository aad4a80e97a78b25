/*
 * Implements a byte channel over Bluetooth Low Energy through BluetoothDeviceHelper. init enables
 * the adapter and creates the helper. connect links to the address, discovers services and picks a
 * known service whose tx and rx characteristics both exist, then subscribes to tx notifications.
 * Incoming bytes land in the helper's receivedData queue, which read, available and clear work on.
 * write splits data into small packets written to the rx characteristic. isConnected needs both
 * this class's flag and the helper's.
 */
package com.mf.mpos.message.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.mf.mpos.util.Misc;

import java.util.List;
import java.util.UUID;

public class BleComm implements CommChannel
{
	boolean	ready;

	private BluetoothAdapter			adapter;
	private BluetoothDevice				device;
	private BluetoothGatt				gatt;
	private BluetoothGattCharacteristic	txCharacteristic, rxCharacteristic;

	private Context  context;
	private BluetoothDeviceHelper gattManager;
	
	String logTag="CommBlE";
	
	@Override
	public void init(Context context)
	{
		this.context = context;
		// The adapter is asked to switch on at every init, before the helper is created with the
		// same context.
		BluetoothManager btManager=(BluetoothManager)this.context.getSystemService(Context.BLUETOOTH_SERVICE); 
        btManager.getAdapter().enable();
        gattManager = new BluetoothDeviceHelper(this.context);
	}
	
	@Override
	public void close() {}
	
	private static UUID parseUuid(String s)
	{
		// A four-character short form is expanded with the Bluetooth base UUID, so "FFF0" becomes
		// 0000FFF0-0000-1000-8000-00805F9B34FB; any other string goes to UUID.fromString
		// unchanged.
		if (s.length() == 4)
			s = String.format("0000%s-0000-1000-8000-00805F9B34FB", s);

		return UUID.fromString(s);
	}
	
	@Override
	public boolean isConnected()
	{
		return this.connected && gattManager.connected;
	}

	/**
	 * These three arrays are parallel: the index of the first service found that holds both its
	 * tx and rx characteristic picks them at the same index, so entries must be kept aligned.
	 */
	UUID serviceUuids[] = {
			parseUuid("FFF0"),
			parseUuid("49535343-FE7D-4AE5-8FA9-9FAFD205E455"),
			parseUuid("18F0"),
			parseUuid("FF00"),
			parseUuid("0000FFF0-0000-1000-8000-00805F9B34FB")
	};
	
	String txCharUuids[] = {
			"FFF1",
			"49535343-1E4D-4BD9-BA61-23C647249616",
			"2AF0",
			"FF01",
			"0000FFF4-0000-1000-8000-00805F9B34FB"
	};
	String rxCharUuids[] = {
			"FFF2",
			"49535343-8841-43F4-A8D4-ECBE34729BB3",
			"2AF1",
			"FF02",
			"0000FFF1-0000-1000-8000-00805F9B34FB"
	};
	
	/**
	 * Set true only at the end of a connect that found both characteristics; cleared at the start
	 * of connect and in disconnect.
	 */
	boolean connected;
	
	@Override
	public boolean connect(String address)
	{
		if (address == null || address.length() == 0)
		{
			return false;
		}

		// Cleared first so that every early return below reports failure.
		connected=false;

		// Any previous link is torn down before the new address is set.
		gattManager.disconnect2();
		gattManager.setDeviceAddress(address);
		
		if (gattManager.connect())
		{
			// Service discovery is tried at most three times and stops at the first success; it is
			// skipped when the link itself failed.
			for (int ntry = 3; ntry > 0; ntry--)
			{
				Log.w(logTag, "connect: discoverServices ntry = " + ntry);

				if (gattManager.discoverServices2())
					break;
			}
		}
			
		if (!gattManager.isConnected())
			return false;

		BluetoothGattService uartsvc = null;
		int index = 0;

		// Candidates are tried in array order and the first service holding both characteristics
		// wins; when none does, uartsvc ends null and connect returns false.
		while (index < this.serviceUuids.length)
		{
			uartsvc = gattManager.getGatt().getService(this.serviceUuids[index]);
			
			if (null != uartsvc
					&& uartsvc.getCharacteristic(parseUuid(this.txCharUuids[index])) != null
					&& uartsvc.getCharacteristic(parseUuid(this.rxCharUuids[index])) != null)
				break;
			
			uartsvc = null;
			index++;
		}

		if (uartsvc == null)
		{
			Log.w(logTag, "uartsvc == null ");
			return connected;
		}
		
		txCharacteristic = uartsvc.getCharacteristic(parseUuid(this.txCharUuids[index]));
		rxCharacteristic = uartsvc.getCharacteristic(parseUuid(this.rxCharUuids[index]));

		if (txCharacteristic == null ||  rxCharacteristic == null)
		{
			return connected;
		}

		connected=true;
		
		Log.w(logTag, "connected");

		Log.w(logTag, "tx.getProperties()=" + this.txCharacteristic.getProperties());
			 
		// Notification setup runs only when tx advertises NOTIFY; otherwise connect still returns
		// true, with no notification set up.
		if ((txCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
		{
			boolean rc = gattManager.enableNotification(txCharacteristic, true);
			Log.w(logTag, "setCharacteristicNotification:  " + rc);
			
			rc = gattManager.readGattCharacteristic(txCharacteristic);
			List<BluetoothGattDescriptor> arr_txd = txCharacteristic.getDescriptors();
			// Each descriptor of tx, not only the client configuration one, gets the enable value
			// written through the helper.
			for (BluetoothGattDescriptor txd : arr_txd)
			{
			    if ((txCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
			        txd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			    else if ((txCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)
			        txd.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
			    
				rc = gattManager.writeGattDescriptor(txd);
			    
			    Log.w(logTag, "writeDescriptor :  " + txd.getUuid() + " " + rc);
			}			 
		}
		else
		{
			Log.w(logTag, "getCharacteristic : tx == null  || rx != null ) ");
		}
			
		return connected;
	}

	@Override
	public void disconnect()
	{
		gattManager.disconnect2();
		connected = false;
	}

	@Override
	public int available()
	{
		return gattManager.receivedData.size();
	}

	@Override
	public void clear()
	{
		gattManager.receivedData.clear();
	}
	
	@Override
	public int read(byte[] data, int offset, int length)
	{
		int	ret = 0;

		// Non-blocking: returns how many queued bytes were copied, possibly 0, taking the queue's
		// lock around each single poll.
		while (ret < length && !gattManager.receivedData.isEmpty()) {
			synchronized (gattManager.receivedData)
			{
				data[offset + ret++] = gattManager.receivedData.poll().byteValue();
			}
		}
		
		return ret;
	}

	// Maximum size of a single packet written to the BLE device.
	private static final int				MAX_TX_PACKET_SIZE	= 17;
	
	@Override
	public int write(byte data[], int offset, int length)
	{
		int ret = 0;

		// Data goes out in pieces of at most 17 bytes, so 40 bytes go as 17, 17 and 6; the first
		// rejected write stops the loop and the count sent so far is returned, e.g. 17 if the
		// second piece fails.
		while (ret < length) {
			int datalen = length - ret;
			if (datalen > MAX_TX_PACKET_SIZE)
				datalen = MAX_TX_PACKET_SIZE;

			// Outgoing data goes to the rx characteristic, while incoming data arrives through tx
			// notifications.
			rxCharacteristic.setValue(Misc.getByteArray(data, offset + ret, datalen));

			boolean re = gattManager.writeGattCharacteristic(rxCharacteristic);
			if (re) {
				ret += datalen;
			}
			else {
				break;
			}
		}

		return ret;
	}
}
