/*
 * Opens an RFCOMM socket to a classic Bluetooth device by trying four ways in turn: insecure and
 * then secure sockets to the serial-port service UUID, then a secure and an insecure socket on a
 * channel number. Each way creates its socket by calling a BluetoothDevice method looked up
 * through reflection, sleeps for the timeout and then calls connect. Any failure is logged, the
 * socket is closed and null is returned, which makes connect move on to the next way. The first
 * socket returned non-null ends the search.
 */
package com.mf.mpos.message.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;
import android.util.Log;

import com.newwmlab.bluetoothconn.DeviceDependency;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothConnector
{
	/**
	 * Channel used by the fourth way in connect; the third way passes 1 directly and does not read
	 * this field.
	 */
	static int channel = 1;
	/**
	 * Standard Serial Port Profile UUID, used by the two service-record ways.
	 */
	public final static UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final String LOG_TAG = "BluetoothManagerBase";
	/**
	 * getDeviceUuids
	 * 
	 * @param device
	 *            device
	 * @return uuid
	 */
	private ParcelUuid[] getDeviceUuids(final BluetoothDevice device)
	{
		ParcelUuid[] uuids = null;
		try
		{
			Method method = null;
			// getUuids is looked up by name through reflection; any failure is printed and null is
			// returned.
			method = device.getClass().getMethod("getUuids");
			uuids = (ParcelUuid[]) method.invoke(device);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		return uuids;
	}
	/**
	 * connectBluetoothDevice
	 * 
	 * @param device
	 *            device
	 */
	public static BluetoothSocket connect(final BluetoothDevice device)
	{
		BluetoothSocket socket = null;
		UUID uuid = SERIAL_PORT_UUID;
		Log.d(LOG_TAG, "connectBluetoothDevice");

		Log.d(LOG_TAG, "connectBluetoothDevice createInsecureRfcommSocketToServiceRecord");
		// Every way gets 3000 ms, which it spends sleeping before its connect call, so failing
		// through all four costs at least 12 seconds of sleep plus the connect attempts
		// themselves.
		socket = connectInsecureService(device, uuid, 3000);

		// Each later way runs only if every earlier one returned null.
		if (null == socket)
		{
			Log.d(LOG_TAG, "connectBluetoothDevice createRfcommSocketToServiceRecord");
			socket = connectRfcommService(device, uuid, 3000);
		}

		if (null == socket)
		{
			Log.d(LOG_TAG, "connectBluetoothDevice createRfcommSocket");
			// Third way: secure socket on fixed channel 1; fourth way: insecure socket on the
			// channel field.
			socket = connectRfcommChannel(device, 3000);
		}

		if (null == socket)
		{
			Log.d(LOG_TAG, "connectBluetoothDevice createInsecureRfcommSocket");
			socket = connectInsecureChannel(device, channel, 3000);
		}

		// Null means all four ways failed.
		return socket;
	}

	/**
	 * createInsecureSocketByUuid
	 * 
	 * @param device
	 *            device
	 * @param uuid
	 *            uuid
	 * @return BluetoothSocket bluetoothSocket
	 * @throws NoSuchMethodException
	 *             NoSuchMethodException
	 * @throws InvocationTargetException
	 *             InvocationTargetException
	 * @throws IllegalAccessException
	 *             IllegalAccessException
	 */
	private static BluetoothSocket createInsecureSocketByUuid(final BluetoothDevice device, final UUID uuid)
			throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
	{
		Method method = null;
		BluetoothSocket bluetoothSocket = null;

		Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord...");
		// Reflection resolves the method by name and parameter type at runtime; if the platform
		// lacks it, NoSuchMethodException reaches the caller, which turns it into a null socket.
		method = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
		// invoke wraps any exception thrown inside the method in InvocationTargetException, which
		// callers also treat as failure.
		bluetoothSocket = (android.bluetooth.BluetoothSocket) method.invoke(device, uuid);

		Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord:" + bluetoothSocket);
		return bluetoothSocket;
	}

	/**
	 * createRfcommSocketByUuid
	 * 
	 * @param device
	 *            device
	 * @param uuid
	 *            uuid
	 * @return BluetoothSocket bluetoothSocket
	 * @throws NoSuchMethodException
	 *             NoSuchMethodException
	 * @throws InvocationTargetException
	 *             InvocationTargetException
	 * @throws IllegalAccessException
	 *             IllegalAccessException
	 */
	private static BluetoothSocket createRfcommSocketByUuid(final BluetoothDevice device, final UUID uuid)
			throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
	{
		Method method = null;
		BluetoothSocket bluetoothSocket = null;

		Log.i(LOG_TAG, "createRfcommSocketToServiceRecord...");
		// Secure counterpart of the service-record socket, resolved the same way.
		method = device.getClass().getMethod("createRfcommSocketToServiceRecord", UUID.class);
		bluetoothSocket = (android.bluetooth.BluetoothSocket) method.invoke(device, uuid);

		Log.i(LOG_TAG, "createRfcommSocketToServiceRecord:" + bluetoothSocket);
		return bluetoothSocket;
	}

	/**
	 * createInsecureSocketByChannel
	 * 
	 * @param device
	 *            device
	 * @param channel
	 *            channel
	 * @return BluetoothSocket bluetoothSocket
	 * @throws NoSuchMethodException
	 *             NoSuchMethodException
	 * @throws InvocationTargetException
	 *             InvocationTargetException
	 * @throws IllegalAccessException
	 *             IllegalAccessException
	 */
	private static BluetoothSocket createInsecureSocketByChannel(final BluetoothDevice device, final int channel)
			throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
	{
		Method method = null;
		BluetoothSocket bluetoothSocket = null;

		Log.i(LOG_TAG, "createInsecureRfcommSocket...");
		// The parameter list must be exactly int.class to match createInsecureRfcommSocket(int);
		// Integer.class would not find it.
		method = device.getClass().getMethod("createInsecureRfcommSocket", new Class[]
		{ int.class });
		// The int channel is boxed to Integer for invoke and unboxed by reflection for the int
		// parameter.
		bluetoothSocket = (android.bluetooth.BluetoothSocket) method.invoke(device, channel);

		Log.i(LOG_TAG, "createInsecureRfcommSocketMethod:" + bluetoothSocket);
		return bluetoothSocket;
	}

	/**
	 * createRfcommSocketByChannel
	 * 
	 * @param device
	 *            device
	 * @param channel
	 *            channel
	 * @return BluetoothSocket bluetoothSocket
	 * @throws NoSuchMethodException
	 *             NoSuchMethodException
	 * @throws InvocationTargetException
	 *             InvocationTargetException
	 * @throws IllegalAccessException
	 *             IllegalAccessException
	 */
	private static BluetoothSocket createRfcommSocketByChannel(final BluetoothDevice device, final int channel)
			throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
	{
		Method method = null;
		BluetoothSocket bluetoothSocket = null;

		Log.i(LOG_TAG, "createRfcommSocket...");
		// Secure counterpart taking a channel number, resolved with the same int parameter type.
		method = device.getClass().getMethod("createRfcommSocket", new Class[]
		{ int.class });
		bluetoothSocket = (android.bluetooth.BluetoothSocket) method.invoke(device, channel);
		Log.i(LOG_TAG, "createRfcommSocketMethod:" + bluetoothSocket);
		return bluetoothSocket;
	}

	/**
	 * connectInsecureService
	 * 
	 * @param device
	 *            device
	 * @param uuid
	 *            uuid
	 * @param timeout
	 *            timeout
	 * @return BluetoothSocket bluetoothSocket
	 */
	public static BluetoothSocket connectInsecureService(final BluetoothDevice device, final UUID uuid,
			final int timeout)
	{
		BluetoothSocket bluetoothSocket = null;
		Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord>>>1");
		// createInsecureRfcommSocketToServiceRecord
		try
		{
			bluetoothSocket = createInsecureSocketByUuid(device, uuid);
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
			// Every creation error, from reflection or otherwise, leaves the socket null, so the
			// connect step below is skipped.
			bluetoothSocket = null;
		}
		catch (final InvocationTargetException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final IllegalAccessException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		try
		{
			DeviceDependency.Print();
			// Only a created socket is connected; a null one goes straight to the return.
			if (null != bluetoothSocket)
			{
				Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord socket !=null");
				try
				{
					// The timeout is spent waiting before connect and does not limit connect
					// itself, which blocks until the link is made or an exception is thrown.
					Thread.sleep(timeout);
					bluetoothSocket.connect();
				}
				catch (final InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord IOException");
			try
			{
				bluetoothSocket.close();
			}
			catch (final IOException e1)
			{
				e1.printStackTrace();
			}
			catch (final NullPointerException e1)
			{
				e1.printStackTrace();
			}
			catch (final Throwable e1)
			{
				throw e1;
			}
			bluetoothSocket = null;
		}
		return bluetoothSocket;
	}

	/**
	 * connectRfcommService
	 * 
	 * @param device
	 *            device
	 * @param uuid
	 *            uuid
	 * @param timeout
	 *            timeout
	 * @return BluetoothSocket bluetoothSocket
	 */
	public static BluetoothSocket connectRfcommService(final BluetoothDevice device, final UUID uuid, final int timeout)
	{
		BluetoothSocket bluetoothSocket = null;
		Log.d(LOG_TAG, "createRfcommSocketToServiceRecord>>>2");
		// createRfcommSocketToServiceRecord
		try
		{
			// Creation errors leave the socket null, as in connectInsecureService.
			bluetoothSocket = createRfcommSocketByUuid(device, uuid);
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final InvocationTargetException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final IllegalAccessException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		try
		{
			DeviceDependency.Print();
			try
			{
				Thread.sleep(timeout);
				// There is no null check here: when creation failed, calling connect on null
				// throws NullPointerException, the outer catch handles it, close throws again and
				// is caught, and the method still returns null.
				bluetoothSocket.connect();
			}
			catch (final InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			Log.d(LOG_TAG, "createRfcommSocketToServiceRecord IOException");
			try
			{
				bluetoothSocket.close();
			}
			catch (final IOException e1)
			{
				e1.printStackTrace();
			}
			catch (final NullPointerException e1)
			{
				e1.printStackTrace();
			}
			catch (final Throwable e1)
			{
				throw e1;
			}
			bluetoothSocket = null;
		}
		return bluetoothSocket;
	}

	/**
	 * connectInsecureChannel
	 * 
	 * @param device
	 *            device
	 * @param channel
	 *            channel
	 * @param timeout
	 *            timeout
	 * @return BluetoothSocket bluetoothSocket
	 */
	public static BluetoothSocket connectInsecureChannel(final BluetoothDevice device, final int channel,
			final int timeout)
	{
		BluetoothSocket bluetoothSocket = null;

		Log.d(LOG_TAG, "createInsecureRfcommSocket>>>3");
		// createInsecureRfcommSocket
		try
		{
			// Uses the channel argument; connect passes the static channel field, 1 unless
			// changed.
			bluetoothSocket = createInsecureSocketByChannel(device, channel);
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final InvocationTargetException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final IllegalAccessException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		try
		{
			DeviceDependency.Print();
			try
			{
				Thread.sleep(timeout);
				Log.d(LOG_TAG, "createInsecureRfcommSocket socket !=null");
				bluetoothSocket.connect();
			}
			catch (final InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			Log.d(LOG_TAG, "createInsecureRfcommSocket IOException");
			try
			{
				bluetoothSocket.close();
			}
			catch (final IOException e1)
			{
				e1.printStackTrace();
			}
			catch (final NullPointerException e1)
			{
				e1.printStackTrace();
			}
			catch (final Throwable e1)
			{
				throw e1;
			}
			bluetoothSocket = null;
		}
		return bluetoothSocket;
	}

	/**
	 * connectRfcommChannel
	 * 
	 * @param device
	 *            device
	 * @param timeout
	 *            timeout
	 * @return BluetoothSocket bluetoothSocket
	 */
	public static BluetoothSocket connectRfcommChannel(final BluetoothDevice device, final int timeout)
	{
		Log.d(LOG_TAG, "createRfcommSocket>>>4");
		BluetoothSocket bluetoothSocket = null;
		// createRfcommSocket
		try
		{
			// The channel is fixed at 1 here, whatever value the channel field holds.
			bluetoothSocket = createRfcommSocketByChannel(device, 1);
		}
		catch (final NoSuchMethodException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final InvocationTargetException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final IllegalAccessException e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			bluetoothSocket = null;
		}
		try
		{
			DeviceDependency.Print();
			try
			{
				Thread.sleep(timeout);
				Log.d(LOG_TAG, "createRfcommSocket socket !=null");
				bluetoothSocket.connect();
			}
			catch (final InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			Log.d(LOG_TAG, "createRfcommSocket IOException");
			try
			{
				bluetoothSocket.close();
			}
			catch (final IOException e1)
			{
				e1.printStackTrace();
			}
			catch (final NullPointerException e1)
			{
				e1.printStackTrace();
			}
			catch (final Throwable e1)
			{
				throw e1;
			}
			// Any failure, including a null socket left by creation, ends with null, so the caller
			// sees a single failure signal.
			bluetoothSocket = null;
		}
		return bluetoothSocket;
	}
}
