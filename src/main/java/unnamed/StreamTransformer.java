package unnamed;

import Decoder.CEStreamExhausted;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

/**
 * Provides a general algorithm for stream transformations This class implements
 * the template pattern; Concrete implementations need to provide
 * <code>getChunkSize</code> and <code>getBlockLength</code> methods. A stream
 * transformation is represented by two methods: <code>readBlockLength</code>
 * and <code>processBlock</code>. <code>readBlockLength</code> is called once
 * at the start of block, and may be thought of as a header. The default
 * implementation simply returns the block length. Subclasses may override this
 * behavior.
 */
public abstract class StreamTransformer {
	
	/**
	 * Called at the start of the stream It does nothing by default
	 * 
	 * @param in
	 *            the input stream
	 * @param out
	 *            the output stream
	 */
	protected void writeHeader(PushbackInputStream in, OutputStream out)
			throws IOException {
	}
	
	/**
	 * Called at the end of the stream It does nothing by default
	 * 
	 * @param in
	 *            the input stream
	 * @param out
	 *            the output stream
	 */
	protected void writeTrailer(PushbackInputStream in, OutputStream out)
			throws IOException {
	}
	
	/**
	 * Called at the start of a block It may be used as header field It returns
	 * the block length by default
	 * 
	 * @param in
	 *            the input stream
	 * @param out
	 *            the output stream
	 */
	protected int readBlockLength(PushbackInputStream in, OutputStream out)
			throws IOException {
		return getBlockLength();
	}
	
	/**
	 * Called at the end of a block
	 * 
	 * @param in
	 *            the input stream
	 * @param out
	 *            the output stream
	 */
	protected void endBlock(PushbackInputStream in, OutputStream out)
			throws IOException {
	}
	
	/**
	 * Called by the <code>transform</code> method to process a chunk of data
	 * This method is the main transformation function; by default it signals
	 * the end of the stream
	 * 
	 * @param in
	 *            the input stream
	 * @param out
	 *            the output stream
	 * @param blockLength
	 *            the number of bytes to process
	 */
	protected void processBlock(PushbackInputStream in, OutputStream out,
			int blockLength) throws IOException {
		// This default ends transform's loop on the first block, so the output is only what
		// writeHeader and writeTrailer produce.
		throw new CEStreamExhausted();
	}
	
	/**
	 * Chunk Size
	 * 
	 * @return chunk size
	 */
	protected abstract int getChunkSize();
	
	/**
	 * Block Length The <code>readBlockLength</code> method returns this by
	 * default
	 * 
	 * @return block length
	 */
	protected abstract int getBlockLength();
	
	/**
	 * Utility method to read <code>count</code> bytes into <code>buf</code>
	 */
	protected int readFully(InputStream ins, byte[] buf, int off, int count)
			throws IOException {
		for (int i = 0; i < count; ++i) {
			int c = ins.read();
			// Returns -1 only when the stream ends before any byte is read. Otherwise it returns
			// the partial count, so callers must compare the result with count.
			if (c == -1)
				return i == 0 ? -1 : i;
			buf[off + i] = (byte) c;
		}
		return count;
	}
	
	/**
	 * Performs the stream transformation
	 * 
	 * @param ins
	 *            An input stream
	 * @param out
	 *            An output stream
	 */
	public void transform(InputStream ins, OutputStream out) throws IOException {
		int bytesRead = 0;
		// Allows one byte of pushback, the default buffer size, which hooks can use to peek.
		PushbackInputStream in = new PushbackInputStream(ins);
		writeHeader(in, out);
		try {
			// The loop has no exit of its own and ends only when a hook throws CEStreamExhausted.
			// Any other IOException skips writeTrailer.
			for (;;) {
				int blockLength = readBlockLength(in, out);
				int i = 0;
				// A block is cut into full chunks plus a remainder. With chunk 4, block 10 gives
				// calls of 4, 4, 2 and block 8 gives 4, 4. Block 0 still makes one call with
				// length 0.
				while (i + getChunkSize() < blockLength) {
					processBlock(in, out, getChunkSize());
					bytesRead += getChunkSize();
					i += getChunkSize();
				}
				if (i + getChunkSize() == blockLength) {
					processBlock(in, out, getChunkSize());
					bytesRead += getChunkSize();
				} else {
					processBlock(in, out, blockLength - i);
					bytesRead += blockLength - i;
				}
				endBlock(in, out);
			}
		} catch (CEStreamExhausted e) {
		}
		// Runs only after CEStreamExhausted has ended the loop.
		writeTrailer(in, out);
	}
	
	/**
	 * Transforms a String
	 */
	public byte[] toBytes(String str) throws IOException {
		byte[] buf = new byte[str.length()];
		// This String.getBytes form keeps only the low 8 bits of each char, so characters above
		// U+00FF lose their high bits.
		str.getBytes(0, str.length(), buf, 0);
		ByteArrayInputStream inStream = new ByteArrayInputStream(buf);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		transform(inStream, outStream);
		return outStream.toByteArray();
	}
	
	/**
	 * Transforms the contents of the stream, returns them as a byte array
	 */
	public byte[] toBytes(InputStream stream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		transform(stream, outStream);
		return outStream.toByteArray();
	}
	
	/**
	 * Transforms a String
	 */
	public ByteBuffer toByteBuffer(String str) throws IOException {
		return ByteBuffer.wrap(toBytes(str));
	}
	
	/**
	 * Transforms the contents of the stream, returns them as a ByteBuffer
	 */
	public ByteBuffer toByteBuffer(InputStream stream) throws IOException {
		return ByteBuffer.wrap(toBytes(stream));
	}
}
