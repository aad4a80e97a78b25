/*
 * Exposes a device file through DeviceFileDirector by sending one file command per call over the
 * given Transport. The constructor opens the file and keeps its handle; close, getPos, read and
 * setPos send that handle, while length sends the name. Every other call therefore depends on the
 * constructor having succeeded.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mpos.payswiff.mtypex.channel.Transport;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;

import java.io.IOException;

public class DeviceFileAccess implements DeviceFileDirector{
	Transport transport;
	String fileName;
	/**
	 * Starts at -1 and is replaced by the handle from the open response; when the open fails the
	 * constructor throws, so no object keeps -1.
	 */
	int handle=-1;
	
	public DeviceFileAccess(Transport transport,String fileName){
		this.transport=transport;
		this.fileName=fileName;
		// Opens with mode 1, passed through unchanged to OpenFile.
		CommandResponse response=transport.execute(new OpenFile(fileName,1));
		// Takes the handle when success is reported or no error is present; otherwise the error is
		// turned into a RuntimeException and construction stops.
		if(response.isSuccess()||response.getError()==null)
			handle=((OpenFile.OpenFileResponse)response).getHandle();
		else
			throw new RuntimeException(response.getError());
	}
	@Override
	public void close() throws IOException {
		// The response is not inspected, and handle keeps its value after the call.
		transport.execute(new CloseFile(handle));
	}

	@Override
	public int getHandler() {
		return handle;
	}

	@Override
	public String getName() {
		return fileName;
	}

	@Override
	public int getPos() {
		// Asks the device on every call with no caching; the value is GetFilePosition's two-byte
		// field.
		return ((GetFilePosition.GetFilePositionResponse)transport.execute(new GetFilePosition(handle))).getPosition();
	}

	@Override
	public int length() {
		// Goes by name, so it does not use the handle.
		return ((GetFileLength.GetFileLengthResponse)transport.execute(new GetFileLength(fileName))).getLength();
	}

	@Override
	public int read(byte[] b) {
		// Requests b.length bytes and returns how many actually came back. Example: a 100-byte b
		// with 40 bytes returned fills b[0..39], leaves the rest unchanged and returns 40.
		byte[] resData=((ReadFile.ReadFileResponse)transport.execute(new ReadFile(handle,b.length))).getData();
		System.arraycopy(resData,0,b,0,resData.length);
		return resData.length;
	}

	@Override
	public void setPos(int pos) {
		// Sends pos as the offset with mode 1; the response is discarded, so getPos is the way to
		// read the position back.
		transport.execute(new SeekFile(handle, pos, 1));
	}

	@Override
	public void write(byte[] b) {
	}
}
