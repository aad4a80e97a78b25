/*
 * Transport contract for a reader link. init and close bracket its lifetime, connect and
 * disconnect bracket a session, and read and write move bytes through caller buffers at an offset.
 */
package com.mf.mpos.message.comm;

import android.content.Context;

/** A link to the reader: Bluetooth SPP, BLE, USB-HID or the audio jack. */
public interface CommChannel {
	void init(Context context);

	void close();

	boolean connect(String address);

	void disconnect();

	boolean isConnected();

	int available();

	int read(byte[] buffer, int offset, int length);

	int write(byte[] buffer, int offset, int length);

	void clear();
}
