/*
 * Implements DeviceFileDirector over a device session, sending one file command per call. The
 * constructor opens the named file and keeps the returned handle. The position, read, seek and
 * close calls then use that handle, while length goes by file name.
 */
package com.newland.b.a.file;

import com.newland.b.a.file.FileLengthCommand.FileLengthResponse;
import com.newland.b.a.file.FileOpenCommand.FileOpenResponse;
import com.newland.b.a.file.FilePositionCommand.FilePositionResponse;
import com.newland.b.a.file.FileReadCommand.FileReadResponse;
import com.newland.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mtypex.command.CommandResponse;

import java.io.IOException;

/**
 * 设备文件系统管理
 * 
 *
 */
public class DeviceFileDirectorImpl implements DeviceFileDirector {

	com.newland.mtypex.device.DeviceSession session;
	String fileName;
	/**
	 * Starts at -1 and is replaced by the handle from the open reply. close does not reset it.
	 */
	int handle = -1;

	public DeviceFileDirectorImpl(com.newland.mtypex.device.DeviceSession session, String fileName) {
		this.session = session;
		this.fileName = fileName;
		// Open mode is fixed at 1. A reply that is not successful and has a non-null error is
		// rethrown wrapped in RuntimeException.
		CommandResponse openRsp = session.invoke(new FileOpenCommand(fileName, 1));
		if (!openRsp.isSuccess() && openRsp.getError() != null) {
			throw new RuntimeException(openRsp.getError());
		}
		handle = ((FileOpenResponse) openRsp).getHandle();
	}

	@Override
	public void close() throws IOException {
		session.invoke(new FileCloseCommand(handle));
	}

	@Override
	public int getHandler() {
		return this.handle;
	}

	@Override
	public String getName() {
		return this.fileName;
	}

	@Override
	public int getPos() {
		FilePositionResponse posRsp = (FilePositionResponse) session.invoke(new FilePositionCommand(handle));
		return posRsp.getPosition();
	}

	@Override
	public int length() {
		FileLengthResponse lengthRu = (FileLengthResponse) session.invoke(new FileLengthCommand(fileName));
		return lengthRu.getLength();
	}

	@Override
	public int read(byte[] buffer) {
		// Asks for buffer.length bytes, copies back whatever arrived and returns that count. For
		// example, a 512-byte buffer with 300 bytes returned has its first 300 bytes overwritten,
		// and the call returns 300.
		FileReadResponse readRsp = (FileReadResponse) session.invoke(new FileReadCommand(handle, buffer.length));
		byte[] readBuffer = readRsp.getData();
		System.arraycopy(readBuffer, 0, buffer, 0, readBuffer.length);
		return readBuffer.length;
	}

	@Override
	public void setPos(int offset) {
		// Seek mode is fixed at 1, and the offset is passed through unchanged.
		session.invoke(new FileSeekCommand(handle, offset, 1));
	}

	@Override
	public void write(byte[] buffer) {
		// 写入未实现
	}
}
