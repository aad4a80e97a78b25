package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This class defines methods which are common to byte encoding routines.
 *
 * Each encoder implements an algorithm for encoding octets
 * into Strings of printable ascii characters.
 *
 **/
public abstract class ByteEncoder {

    /** Stream that understands "printing" */
    protected PrintStream printStream;

    /** 
     * Sets the output stream for ByteEncoder.
     */
    protected void setOutput(OutputStream aStream) throws IOException {
	// The print stream is replaced on every encode call, and newLine writes through it.
	printStream = new PrintStream(aStream);
    }

    protected void endStream(OutputStream aStream) throws IOException {
    }

    protected void beginLine(OutputStream aStream, int aLength)
                                                    throws IOException {
    }

    protected void newLine(OutputStream aStream) throws IOException {
	printStream.println();
    }
 
    /** The number of bytes per line. */
    protected abstract int getBytesPerLine();

    /** The number of bytes per atom. */
    protected abstract int getBytesPerAtom();

    /**
     * encode the next atom (or lack thereof) to the stream. 
     * Atoms contain one or more bytes from the input stream.
     */
    protected abstract void encodeAtom(OutputStream aStream, byte[] data, 
				       int offset, int len)
	 throws IOException;

    /**
     * Read one block of data from the stream. If the requested number of bytes
     * can't be read, return as many as possible. This returns 0 if 
     * there are no bytes to read.
     */
    protected int readBlock(InputStream inStream, byte[] buffer)
	    throws IOException {
	int i = 0;
	while (i < buffer.length) {
	    // Bytes are read one at a time. A short count comes back only at end of stream, never
	    // because a read came up short.
	    int j = inStream.read ();
	    if (j == -1) {
		return i;
	    }
	    buffer[i++] = (byte) j;
	}
	return i;
    }

    /**
     * Encode the data read from the input stream.
     *
     * @param inStream Data comes from here
     * @param outStream Data goes to here
     */
    public void encode(InputStream inStream, 
	OutputStream outStream) throws IOException {
	byte tmpbuffer [] = new byte [getBytesPerLine ()];      

	setOutput(outStream);
	for(;;) {
	    // Each pass takes one full line of input, e.g. 57 bytes when getBytesPerLine is 57.
	    int numBytes = readBlock (inStream, tmpbuffer);
	    
	    if (numBytes == 0) {
		break;
	    }
	    beginLine (outStream, numBytes);
	    for (int j = 0;
		 j < numBytes;
		 j += getBytesPerAtom ()) {
		if ((j + getBytesPerAtom ()) <= numBytes) {
		    encodeAtom (outStream, tmpbuffer, j, getBytesPerAtom ());
		} else {
		    // The last atom may be short. For example, 58 bytes at 3 per atom ends with an atom of
		    // 1 byte, and encodeAtom must pad it.
		    encodeAtom (outStream, tmpbuffer, j, (numBytes)-j);
		}
	    }
	    // A short block means end of input, so no newline follows it. Input that is an exact
	    // multiple of the line length still gets a newline after its last full line.
	    if (numBytes < getBytesPerLine ()) {
		break;
	    }
	    newLine (outStream);
	}
	endStream (outStream);
    }
    
    /**
     * Encode the data in the buffer.
     *
     * @param aBuffer Data comes from here
     * @param aStream Data goes to here
     */
    public void encode (byte[] aBuffer, OutputStream aStream)
								throws IOException {
	ByteArrayInputStream inStream = new ByteArrayInputStream (aBuffer);
	encode (inStream, aStream);
    }

    /**
     * Encode the data in the buffer and return it as an ISO-8859-1 String.
     *
     * @param aBuffer Data comes from here
     */
    public String encode (byte[] aBuffer) {
	ByteArrayOutputStream outStream = new ByteArrayOutputStream ();
	ByteArrayInputStream inStream = new ByteArrayInputStream (aBuffer);
	try {
	    encode (inStream, outStream);
	    // The result is decoded as ISO-8859-1, which maps each output byte to one char.
	    String retVal = outStream.toString ("8859_1");
	    return retVal;
	} catch (Exception e) {
	    throw new Error ("CharacterEncoder.encode internal error");
	}
    }

    private byte[] toByteArray(ByteBuffer bb) {
    byte[] buf = null;
	if (bb.hasArray()) {
	    byte[] tmp = bb.array();
		// The backing array is used directly only when it is exactly the remaining data. Its
		// position is then moved to the limit so the buffer reads as consumed.
		if ((tmp.length == bb.capacity()) &&
		    (tmp.length == bb.remaining())) {
		    buf = tmp;
		    ((Buffer)bb).position(bb.limit());
		}
	}
	if (buf == null) {
	    // This class doesn't have a concept of encode(buf, len, off)
	    // so the remaining bytes are copied.
		buf = new byte[bb.remaining()];
	    // This copies only the remaining bytes and also advances the position to the limit.
	    bb.get(buf);
	}
	return buf;
    }

    /**
     * Encode the <i>aBuffer</i> ByteBuffer and write the result
     * to the OutputStream <i>aStream</i>.
     *
     * @param aBuffer the ByteBuffer
     * @param aStream the OutputStream
     * @throws IOException
     */
    public void encode (ByteBuffer aBuffer, OutputStream aStream)
								throws IOException {
	byte[] buf = toByteArray(aBuffer);
	encode(buf, aStream);
    }
   
    /**
     * Encode the <i>aBuffer</i> ByteBuffer and return the encoded
     * data as a String.
     *
     * @param aBuffer the ByteBuffer
     */
    public String encode (ByteBuffer aBuffer) {
	byte[] buf = toByteArray(aBuffer);
    return encode(buf);
    }

    /**
     * Encode the data read from <i>inStream</i> and write the encoded
     * result to the OutputStream <i>outStream</i>, ending each line.
     *
     * @param inStream the data
     * @param outStream the OutputStream
     * @throws IOException
     */
    public void encodeBuffer (InputStream inStream, OutputStream outStream)
	    throws IOException {
	int j;
	int numBytes;
	byte tmpbuffer [] = new byte [getBytesPerLine ()];      

	setOutput(outStream);
	for (;;) {
	    numBytes = readBlock (inStream, tmpbuffer);

	    if (numBytes == 0) {
		break;
	    }
	    beginLine (outStream, numBytes);

	    for (j = 0;
		 j < numBytes;
		 j += getBytesPerAtom ()) {
		if ((j + getBytesPerAtom ()) <= numBytes) {
		    encodeAtom (outStream, tmpbuffer, j, getBytesPerAtom ());
		} else {
		    encodeAtom (outStream, tmpbuffer, j, (numBytes)-j);
		}
	    }
	    // Unlike encode, every line here ends with a newline, including the last one.
	    newLine (outStream);
	    if (numBytes < getBytesPerLine ()) {
		break;
	    }
	}
	endStream (outStream);
    }

    /**
     * Encode the buffer in <i>aBuffer</i> and write the encoded
     * result to the OutputStream <i>aStream</i>.
     *
     * @param aBuffer the data
     * @param aStream the OutputStream
     * @throws IOException
     */
    public void encodeBuffer (byte[] aBuffer, OutputStream aStream)
	    throws IOException {
	ByteArrayInputStream inStream = new ByteArrayInputStream (aBuffer);
	encodeBuffer (inStream, aStream);
    }
    
    /**
     * Encode the buffer in <i>aBuffer</i> and return the encoded
     * data as a String.
     *
     * @param aBuffer the data
     */
    public String encodeBuffer (byte[] aBuffer) {
	ByteArrayOutputStream outStream = new ByteArrayOutputStream ();
	ByteArrayInputStream inStream = new ByteArrayInputStream (aBuffer);
	try {
	    encodeBuffer (inStream, outStream);
	} catch (Exception e) {
	    throw new Error ("CharacterEncoder.encodeBuffer internal error");
	}
	// This decodes with the platform default charset, not ISO-8859-1 as encode does.
	return outStream.toString ();
    }

    /**
     * Encode the <i>aBuffer</i> ByteBuffer and write the encoded
     * result to the OutputStream <i>aStream</i>.
     *
     * @param aBuffer the ByteBuffer
     * @param aStream the OutputStream
     * @throws IOException
     */
    public void encodeBuffer (ByteBuffer aBuffer, OutputStream aStream)
	    throws IOException {
	byte[] buf = toByteArray(aBuffer);
	encodeBuffer(buf, aStream);
    }

    /**
     * Encode the <i>aBuffer</i> ByteBuffer and return the encoded
     * result as a String.
     * 
     * @param aBuffer the ByteBuffer
     */
    public String encodeBuffer(ByteBuffer aBuffer) {
	byte[] buf = toByteArray(aBuffer);
    return encodeBuffer(buf);
    }
}
