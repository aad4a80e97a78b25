/*
 * Carries bytes to and from the device over a local socket obtained from a system service. open
 * connects only when the service reports status 0 and returns the service's status code either
 * way. Reads poll the stream until a whole buffer's worth of bytes is available, and close nulls
 * the streams so later calls fail with IOException.
 */
package com.newland.k21;

import android.content.Context;
import android.net.LocalSocket;
import android.newland.NlManager;
import android.os.SystemClock;
import android.util.Log;

import com.newland.k21.util.HexUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 本地通讯通道
 * 
 */
public class LocalSocketChannel implements Channel {
	private static final String TAG = LocalSocketChannel.class.getSimpleName();

	/**
	 * Seconds, used by read; readWithTimeout takes its own unit.
	 */
	private static final int DEFAULT_READ_TIMEOUT = 10;

	private NlManager manager = null;
	private LocalSocket socket = null;
	private InputStream input = null;
	private OutputStream output = null;

	@Override
	public int open(Context context) throws IOException {
		// The socket is made only for STATUS_OK; for any other status no streams are opened and
		// the code is simply returned.
		this.manager = (NlManager) context.getSystemService("k21_service");
		int status = this.manager.getK21Status();
		if (status == Protocol.STATUS_OK) {
			this.socket = this.manager.connect(context);
			if (this.socket != null) {
				this.input = this.socket.getInputStream();
				this.output = this.socket.getOutputStream();
			} else {
				throw new IOException("Device connect exception");
			}
		}
		return status;
	}

	/**
	 * Never returns part of a buffer: it checks every 1 ms until at least buffer.length bytes are
	 * available, then reads once; with 10 ms it gives up a little after 10 ms.
	 */
	@Override
	public int readWithTimeout(byte[] buffer, long timeout, TimeUnit unit) throws IOException, TimeoutException {
		if(this.input == null){
			throw new IOException("No socket is connected!") ;
		}
		int millisecondsTimeout = (int) unit.toMillis(timeout) ;
		long oldTime = System.currentTimeMillis() ;
		do {
			if(this.input.available() >= buffer.length){
				return this.input.read(buffer) ;
			}
			if((System.currentTimeMillis() - oldTime ) > millisecondsTimeout){
				throw new TimeoutException("Read buffer timeout！") ;
			}
			SystemClock.sleep(1);
		} while (true);
	}

	@Override
	public void close() {
		// Each stream is closed before the socket, and the finally nulls all three even if a close
		// fails, so later reads and writes throw IOException.
		try {
			if (this.input != null) {
				this.input.close();
			}
			if (this.output != null) {
				this.output.close();
			}
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			this.input = null;
			this.output = null;
			this.socket = null;
		}
	}

	@Override
	public void write(byte[] data) throws IOException {
		if (this.output == null) {
			throw new IOException("No socket is connected!");
		}
		this.output.write(data);
	}
	@Override
	public int read(byte[] buffer) throws IOException, TimeoutException {
		return readWithTimeout(buffer, DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS) ;
	}

	@Override
	public void clearBuffer() throws IOException{
		if(this.input == null){
			throw new IOException("No socket is connected!") ;
		}
		// Reads at most 512 bytes per pass and stops after ten empty checks in a row, about 10 ms
		// of silence; any data resets the count.
		byte[] buffer = new byte[512] ;
		
		// 连续10次无数据可读时结束
		int timeout = 10 ;
		do {
			if(timeout-- <= 0){
				break ;
			}
			int available = this.input.available();
			if(available > 0){
				this.input.read(buffer, 0, available > 512 ? 512 : available);
				Log.d(TAG, "{clearBuffer}"+HexUtils.toHexString(buffer)) ;
				timeout = 10 ;
			}else{
				SystemClock.sleep(1);
			}
		} while (true);
	}
}
