/*
 * Builds and checks fixed-layout byte frames: a start byte of 77, a two-byte length field, a
 * command byte, a five-byte header (code, sub-code, time-out, two-byte data length), the data, and
 * a trailing XOR checksum. Callers size a frame for its data, fill fields through the setters,
 * then call updateChecksum or finish last, since any later write leaves the checksum stale.
 * Received bytes are wrapped as they are and tested with isChecksumValid, isValid or isComplete.
 * One static key, set by setKey, is shared by every instance and read by computeMac.
 */
package unnamed;

import android.util.Log;

public class Packet {
    private static final boolean assertionsDisabled;
    private static final int DATA_OFFSET = 4;
    private static final int LEN_OFFSET = 1;
    private static final int PREFIX_SIZE = 5;
    private static final int SUFFIX_SIZE = 5;
    /**
     * One key for all packets; only setKey replaces it, and computeMac reads it.
     */
    private static byte[] tck;
    private byte[] buffer;
    /**
     * Data capacity given to Packet(int), or the whole array size for received bytes; zero marks
     * an empty packet.
     */
    private int length;

    static {
        assertionsDisabled = true;
        tck = new byte[8];
    }

    protected Packet() {
        this.buffer = new byte[0];
        this.length = 0;
    }

    public Packet(int len) {
        this.buffer = new byte[0];
        this.length = 0;
        this.length = len;
        // Nine bytes before the data and one checksum byte after it. The length field counts all
        // bytes past the first four: for len 8 the array is 18 bytes and the field holds 14. A
        // one-byte value goes to index 2 with index 1 left at 0.
        int size = len + 10;
        this.buffer = new byte[size];
        this.buffer[1] = 0;
        byte[] lenBytes = ByteUtil.intToHexBytes(size - 4);
        if (lenBytes.length == 1) {
            this.buffer[2] = lenBytes[0];
        } else {
            this.buffer[1] = lenBytes[0];
            this.buffer[2] = lenBytes[1];
        }
        this.buffer[0] = (byte) 77;
    }

    public Packet(byte[] data) {
        this.buffer = new byte[0];
        this.length = 0;
        // The given array itself is kept, so later writes through either reference are seen by
        // both.
        this.buffer = data;
        this.length = (data.length - 5) + 5;
    }

    void copyBytes(byte[] src, int len, byte[] dest, int index) {
    }

    /**
     * Payload offset 0 is array index 4. There is no bounds check here, so an offset past the end
     * throws.
     */
    protected void setPayloadByte(int offset, byte value) {
        this.buffer[offset + 4] = value;
    }

    protected byte getPayloadByte(int offset) {
        // Out-of-range reads give 0 instead of throwing, so short received frames can be queried.
        if (offset + 4 < this.buffer.length) {
            return this.buffer[offset + 4];
        }
        return (byte) 0;
    }

    public byte[] getBytes() {
        return this.buffer;
    }

    public byte getByte(int offset) {
        return getPayloadByte(offset);
    }

    /**
     * These named methods only forward to the field accessors further down.
     */
    public void setCommandId(byte cmdId) {
        setCommand(cmdId);
    }

    public byte getCommandId() {
        return getCommand();
    }

    public void setCommandCode(byte code) {
        setCode(code);
    }

    public byte getCommandCode() {
        return getCode();
    }

    public void setDelay(byte delay) {
        setTimeOut(delay);
    }

    public byte getDelay() {
        // Payload byte 2 is the same byte setDelay and setTimeOut write.
        return getLenByte();
    }

    public void setParams(byte[] params) {
        setData(params);
    }

    public void finish() {
        updateChecksum();
    }

    /** A whole frame: its length field matches its size, and it passes isValid. */
    public boolean isComplete() {
        // The two length bytes are combined by ByteUtil.bytesToInt and compared with size minus
        // four, the value Packet(int) writes; arrays under 10 bytes fail before any index is read.
        return this.buffer.length >= 10
                && ByteUtil.bytesToInt(new byte[]{this.buffer[1], this.buffer[2]}) == this.buffer.length - 4
                && isValid();
    }

    public static byte[] calcMac(byte[] input, int len) {
        return computeMac(input, len);
    }

    public void setCommand(byte cmdId) {
        this.buffer[3] = cmdId;
    }

    protected byte getCommand() {
        return this.buffer[3];
    }

    public void setCode(byte code) {
        setPayloadByte(0, code);
    }

    public void setSubCode(byte subCode) {
        setPayloadByte(1, subCode);
    }

    protected byte getCode() {
        return getPayloadByte(0);
    }

    protected byte getSubCode() {
        return getPayloadByte(1);
    }

    protected byte getLenByte() {
        return getPayloadByte(2);
    }

    public void setData(byte[] dataField) {
        // The length goes to payload bytes 3 and 4 (indices 7 and 8), a one-byte value in the low
        // one; data starts at index 9. Data may be at most the len the packet was built with: one
        // byte more overwrites the checksum slot, more throws.
        int length = dataField.length;
        setPayloadByte(3, (byte) 0);
        byte[] lenBytes = ByteUtil.intToHexBytes(length);
        if (lenBytes.length == 1) {
            setPayloadByte(4, lenBytes[0]);
        } else {
            setPayloadByte(3, lenBytes[0]);
            setPayloadByte(4, lenBytes[1]);
        }
        System.arraycopy(dataField, 0, this.buffer, 9, dataField.length);
    }

    protected byte getDataByte(int offset) {
        if (offset + 4 + 5 < this.buffer.length) {
            return this.buffer[offset + 4 + 5];
        }
        return (byte) 0;
    }

    public void setTimeOut(byte timeOut) {
        setPayloadByte(2, timeOut);
    }

    private byte xorChecksum() {
        // XORs every byte but the last, so the result ignores the checksum slot; for 4D 00 01 plus
        // the slot it is 4D ^ 00 ^ 01 = 4C.
        byte crc = this.buffer[0];
        for (int i = 1; i < this.buffer.length - 1; i++) {
            crc = (byte) (this.buffer[i] ^ crc);
        }
        return crc;
    }

    protected void setChecksum(byte crc) {
        this.buffer[this.buffer.length - 1] = crc;
    }

    public void updateChecksum() {
        setChecksum(xorChecksum());
    }

    protected byte getChecksum() {
        return this.buffer[this.buffer.length - 1];
    }

    public boolean isChecksumValid() {
        return xorChecksum() == getChecksum();
    }

    protected boolean isValid() {
        // The start byte is checked before the checksum is computed.
        if (this.buffer[0] != (byte) 77) {
            Logger2.error("packet is not valid cause not 0x4D");
            return false;
        } else if (isChecksumValid()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean isEmpty() {
        return this.length == 0;
    }

    protected int getLength() {
        return this.length;
    }

    /**
     * An 8-byte key is copied as is; a 16-byte key is folded by XORing byte i with byte i + 8.
     * Other lengths only log and keep the previous key.
     */
    public static void setKey(byte[] key) {
        if (key.length == 8) {
            System.arraycopy(key, 0, tck, 0, 8);
            Log.i("POS_SDK", "TCK set");
        } else if (key.length == 16) {
            byte[] desKey = new byte[8];
            for (int i = 0; i < 8; i++) {
                desKey[i] = (byte) (key[i] ^ key[i + 8]);
            }
            System.arraycopy(desKey, 0, tck, 0, 8);
            Log.i("POS_SDK", "TCK set");
        } else {
            Logger2.info("TCK length error ");
        }
    }

    protected static byte[] computeMac(byte[] input, int i) {
        byte[] padded;
        int paddedLen = i + 1;
        // Pads to a multiple of 8 with at least one spare byte: 10 input bytes give 11 plus 5, 16
        // in all; 7 bytes give 8 plus a full block, also 16.
        int paddingLen = 8 - (paddedLen % 8);
        paddedLen += paddingLen;
        byte[] buf = new byte[paddedLen];
        System.arraycopy(input, 0, buf, 0, i);
        while (true) {
            padded = buf;
            if (i >= paddedLen) {
                break;
            }
            padded[i] = (byte) 0;
            i++;
        }
        byte[] xorBlock = new byte[8];
        i = 0;
        // All eight-byte blocks are XORed into one, which goes with the shared key to
        // Crypto.encrypt.
        while (i < paddedLen) {
            xorBlock[i % 8] = (byte) (xorBlock[i % 8] ^ padded[i]);
            i++;
        }
        return Crypto.encrypt(tck, xorBlock);
    }

    protected static void selfTest(String[] args) {
        // Follows the usual setter order with the checksum last, then prints the frame and its
        // code byte.
        byte[] paras = ByteUtil.hexToBytes("3130303031323238");
        Packet packet = new Packet(paras.length);
        packet.setCommand((byte) 16);
        packet.setCode((byte) -120);
        packet.setSubCode((byte) 6);
        packet.setTimeOut((byte) 10);
        packet.setData(paras);
        packet.updateChecksum();
        if (assertionsDisabled || packet.isChecksumValid()) {
            System.out.println(ByteUtil.bytesToHex(packet.getBytes()));
            System.out.println(ByteUtil.bytesToHex(new byte[]{packet.getPayloadByte(0)}));
            return;
        }
        throw new AssertionError();
    }
}
