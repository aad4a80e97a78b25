/*
 * Runs as a thread over a connected Bluetooth socket: run reads up to 1024 bytes at a time and
 * hands each chunk to the listener until running is cleared or a read fails, and send writes hex
 * text as raw bytes. Clearing running takes effect only after the blocking read returns.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;

import com.gardazo.xnpos.bluetoothUtil.d;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothChannel extends Thread {
	/** 数据接收回调接口 */
	public interface ReceiveListener {
		void onDataReceived(byte[] data, int len);

		void onConnectionFailed(d.a_2 ecode);
	}

	private BluetoothSocket mSocket;
	private InputStream mInStream;
	private OutputStream mOutStream;
	public volatile boolean running = true;
	private ReceiveListener receiver = null;

	public BluetoothChannel(BluetoothSocket socket, ReceiveListener listener) {
		mSocket = socket;
		receiver = listener;

		// If the streams cannot be obtained the socket is closed and the failure reported; the
		// streams stay null, so a later run fails on its first read and calls onConnectionFailed.
		try {
			mOutStream = socket.getOutputStream();
			mInStream = socket.getInputStream();
		} catch (Exception e) {
			try {
				socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			d.a(d.a_2.CONNECTED_FAIL);
			e.printStackTrace();

		}
	}

	/**
	 * 在会话绑定的Socket上不停循环接收
	 */
	@Override
	public void run() {
		while (true) {
			byte[] buffer = new byte[1024];
			if (running == false) {
				closeStreams();
				return;
			}

			int bytes;
			try {
				bytes = this.mInStream.read(buffer);
				// bytes is passed as returned, so at end of stream the listener gets -1.
				this.receiver.onDataReceived(buffer, bytes);

			} catch (Exception e) {
				d.a(d.a_2.CONNECTED_FAIL);
				this.receiver.onConnectionFailed(d.a_2.CONNECTED_FAIL);
				return;
			}
		}
	}

	// 发送数据
	public void send(String message) {
		// message must be hex text; a write failure is dropped without notice.
		byte[] sendData = ByteUtil.hexToBytes(message.toString());
		try {
			this.mOutStream.write(sendData);
		} catch (IOException e) {
		}
	}

	// 释放资源
	public void closeStreams() {

		if (mInStream != null) {
			try {
				mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mInStream = null;
		}
		if (mOutStream != null) {
			try {
				mOutStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mOutStream = null;
		}
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mSocket = null;
		}
	}

}
