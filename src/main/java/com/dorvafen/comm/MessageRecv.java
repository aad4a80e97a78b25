/*
 * Wraps one received frame, or a negative CommError code stored as length when no frame arrived.
 * getCommandId and getCommRet read fixed header positions. Each read method consumes body bytes in
 * order through a shared cursor that starts after the header.
 */
package com.dorvafen.comm;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.util.Misc;

public class MessageRecv {
    public byte[] data;
    public int length;
    /**
     * The cursor starts at 10, past "MF", length, '/', command, id and the two-character result
     * code. Every read advances it with no bounds check, so callers must stop at isEnd.
     */
    int offset = 10;

    public MessageRecv(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    /**
     * Length is half the character count, so the text is expected to hold two characters per byte.
     */
    public MessageRecv(String data) {
        this.data = Misc.asc2hex(data, data.length(), 0);
        this.length = data.length() / 2;
    }

    /**
     * Returns the bytes from index 10 up to, but not including, the last two, which are the 0x02
     * marker and the checksum. A 12-byte frame gives an empty body.
     */
    public byte[] getBody() {
        byte[] body = new byte[this.length - 12];
        Misc.memcpy(body, 0, this.data, 10, this.length - 12);
        return body;
    }

    /**
     * Combines bytes 5 and 6 high byte first, e.g. 0x1D 0x0B gives 7435. It returns 0 when length
     * is 7 or less, which includes every negative error length.
     */
    public int getCommandId() {
        if (this.length > 7) {
            return (this.data[5] & 255) * 256 + (this.data[6] & 255);
        }
        return 0;
    }

    /**
     * A negative length is mapped through MessageComm.toCommRet. Otherwise bytes 8-9 are read as
     * two decimal characters that index COMMRET.values(), so "00" is the first constant.
     * Non-digits or an out-of-range index give OTHERERR.
     */
    public CommEnum.COMMRET getCommRet() {
        if (this.length < 0) {
            return MessageComm.toCommRet(this.length);
        }
        try {
            return CommEnum.COMMRET.values()[Integer.parseInt(new String(this.data, 8, 2))];
        } catch (Exception e) {
            return CommEnum.COMMRET.OTHERERR;
        }
    }

    String bytesToStr(byte[] data, int offset, int length) {
        return Misc.BytesToStr(data, offset, length);
    }

    public byte[] readBytes(int length) {
        byte[] data = new byte[length];
        Misc.memcpy(data, 0, this.data, this.offset, length);
        this.offset += length;
        return data;
    }

    /**
     * True once the cursor has reached the trailing marker and checksum.
     */
    public boolean isEnd() {
        return this.offset >= this.length - 2;
    }

    public String readString(int length) {
        String value = bytesToStr(this.data, this.offset, length);
        this.offset += length;
        return value;
    }

    public byte readByte() {
        byte value = this.data[this.offset];
        this.offset++;
        return value;
    }

    /**
     * Reads a two-byte length prefix followed by the value. The cursor moves past both, by 2 plus
     * the value's length.
     */
    public byte[] readLLVar() {
        byte[] value = Misc.LLxx2Byte(this.data, this.offset);
        this.offset += 2;
        this.offset += value.length;
        return value;
    }

    /**
     * Reads two bytes as BCD, e.g. 0x12 0x34 gives 1234. A nibble above 9, such as in 0xFF, fails
     * to parse and gives -1, but the cursor still advances 2.
     */
    public short readShort() {
        String str = String.format("%02x%02x", new Object[]{Byte.valueOf(this.data[this.offset]),
                Byte.valueOf(this.data[this.offset + 1])});
        short value = -1;
        try {
            value = (short) Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }
        this.offset += 2;
        return value;
    }

    /**
     * With bHex the value comes back as hex text of two characters per byte; otherwise its raw
     * bytes are converted as they are.
     */
    public String readText(boolean bHex) {
        byte[] value = readLLVar();
        if (bHex) {
            byte[] out = new byte[(value.length * 2)];
            Misc.hex2asc(value, 0, out.length, 0, out, 0);
            return bytesToStr(out, 0, out.length);
        }
        return bytesToStr(value, 0, value.length);
    }

    public String readHexString(int length) {
        return Misc.hex2asc(readBytes(length), length * 2, 0);
    }

    /**
     * Little-endian, matching MessageSend.writeInt: bytes 01 00 00 00 give 1.
     */
    public int readInt() {
        byte[] value = readBytes(4);
        return (((value[3] & 255) << 24) | ((value[2] & 255) << 16)
                | ((value[1] & 255) << 8) | (value[0] & 255));
    }
}
