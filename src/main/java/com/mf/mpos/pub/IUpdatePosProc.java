package com.mf.mpos.pub;

import java.io.IOException;

/**
 * Data source and progress callback for a POS update.
 */
public interface IUpdatePosProc {

	/**
	 * Reads update image bytes into bytes from offset; returns the count read, as a stream read
	 * does.
	 */
	public int read(byte[] bytes, int offset, int len) throws IOException;

	public int totalsize() throws IOException;

	/**
	 * Progress report: the total, then bytes sent so far.
	 */
	public void UpdateProcess(int total, int sent);
}
