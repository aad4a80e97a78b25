package com.newland.k21;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 通道
 * 
 */
public interface Channel {
	/**
	 * 打开连接
	 * 
	 * @param context
	 * @return 状态
	 * @throws IOException
	 */
	int open(Context context) throws IOException;

	/**
	 * 讀取數據區
	 * 
	 * @param buffer
	 * @throws TimeoutException
	 * @throws IOException 
	 */
	int readWithTimeout(byte[] buffer,long timeout,TimeUnit unit) throws IOException, TimeoutException;

	/**
	 * 关闭连接
	 */
	void close();

	/**
	 * 写入数据
	 * 
	 * @param data
	 * @throws IOException
	 */
	void write(byte[] data) throws IOException;
	
	/**
	 * 使用默认超时读取数据
	 * 
	 * @param buffer
	 * @throws IOException 
	 * @throws TimeoutException
	 */
	int read(byte[] buffer) throws IOException,TimeoutException;

	/**
	 * Drains pending input so stale replies are not read as the answer to the next command.
	 */
	void clearBuffer() throws IOException;
}
