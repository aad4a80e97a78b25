/*
 * Keeps one process-wide SerialPort, opened lazily; once it is open, later open calls return it
 * unchanged and ignore their device and baudrate.
 */
package unnamed;

import android.app.Application;

import android_serialport_newapi.SerialPort;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;

public class SerialPortApp extends Application
{
	private static SerialPort serialPort = null;

	public static SerialPort open(String device, int baudrate) throws SecurityException, IOException, InvalidParameterException {
		if(serialPort == null) {
			/* Open the serial port */
			File internalDevice = new File(device);
			serialPort = new SerialPort(true,internalDevice.getAbsolutePath(), internalDevice,baudrate, 0);
		}
		return serialPort;
	}

	public static void close() {
		if(serialPort!= null){
			serialPort.close();
			// Clearing the field lets the next open call create a fresh port.
			serialPort = null;
		}
	}
}
