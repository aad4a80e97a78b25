/*
 * Reads fields of a received Packet: header values and validity come straight from it, and payload
 * bytes come through getDataByte. Several methods are aliases of others.
 */
package unnamed;

public class ResponseParser {
	private Packet data;

	public ResponseParser(Packet packet) {
		data = packet;
	}
	
	public boolean checkValid() {
		return data.isValid();
	}

	public byte getCommandCode() {
		return data.getCommandCode();
	}

	public byte getSubCode() {
		return data.getSubCode();
	}

	public byte getDelay() {
		return data.getDelay();
	}

	public byte getCommandId() {
		return data.getCommandId();
	}

	public int getLength() {
		// Combines raw packet bytes 3 and 4 through ByteUtil.bytesToInt, unlike byteAt, which
		// reads data bytes.
		return ByteUtil.bytesToInt(new byte[] { data.getByte(3), data.getByte(4) });
	}

	public byte byteAt(int offset) {
		return data.getDataByte(offset);
	}

	/**
	 * Offsets are data-relative; len 0 gives an empty array.
	 */
	public byte[] slice(int offset, int len) {
		byte[] result = new byte[len];
		for(int i = 0; i < len; i++) {
			result[i] = data.getDataByte(offset + i);
		}

		return result;
	}

	public byte[] getBytes() {
		return data.getBytes();
	}

	public byte getByte(int offset) {
		return byteAt(offset);
	}

	public byte[] getBytes(int offset, int len) {
		return slice(offset, len);
	}

	public int dataLength() {
		return getLength();
	}

	/**
	 * Returns the command ID, not getCommandCode.
	 */
	public byte commandCode() {
		return getCommandId();
	}

	/** The reader's result code: 0 is success. */
	public byte result() {
		return getCommandCode();
	}

	/**
	 * Only a valid packet with result 0 counts as no error.
	 */
	public boolean isError() {
		return !checkValid() || result() != 0;
	}

	public boolean checkComplete() {
		return data.isComplete();
	}

	/**
	 * Prints the first getLength data bytes and each header field in hex, then whether the packet
	 * is complete.
	 */
	public static void runDemo(String[] args) {
		byte[] paras = ByteUtil.hexToBytes("4D00272116201E002102313003000007201709131751430000000001010156000000DF1BA244BA6A901941");
		ResponseParser parser = new ResponseParser(new Packet(paras));
		byte[] head = parser.slice(0, parser.getLength());
		System.out.println(ByteUtil.bytesToHex(head));
		System.out.println(ByteUtil.bytesToHex(new byte[] { parser.getCommandId() }));
		System.out.println(ByteUtil.bytesToHex(new byte[] { parser.getCommandCode() }));
		System.out.println(ByteUtil.bytesToHex(new byte[] { parser.getSubCode() }));
		System.out.println(ByteUtil.bytesToHex(new byte[] { parser.getDelay() }));
		System.out.println(parser.checkComplete());
	}
}
