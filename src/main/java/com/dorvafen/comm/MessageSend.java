/*
 * Builds one outgoing frame. The write methods append byte arrays in call order, and encodeFrame
 * lays them out as "MF", a BCD length, '/', the command, a sequence id, the payload, 0x02 and an
 * XOR checksum. The static messageId is advanced on every encode, and MessageComm reads it to
 * recognise the matching reply.
 */
package com.dorvafen.comm;

import com.mf.mpos.util.MFUtils;
import com.mf.mpos.util.Misc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MessageSend {
    /**
     * Holds the payload pieces in write order. They are concatenated only in encodeFrame and never
     * cleared, so encoding twice sends the same payload under a new id.
     */
    List<byte[]> payloads;
    public int commandCode;
    private final String TAG = "MessageSend";

    public MessageSend(int cmdId) {
        this.payloads = new ArrayList<>();
        this.commandCode = cmdId;
    }

    public void writeString(String value) {
        byte[] valueBytes = MFUtils.getBytes(value);
        addPayload(valueBytes);
    }

    // least significant byte first
    public void writeInt(int value) {
        byte[] data = new byte[4];
        data[3] = (byte) (value >> 24);
        data[2] = (byte) ((value >> 16) & 255);
        data[1] = (byte) ((value >> 8) & 255);
        data[0] = (byte) (value & 255);

        addPayload(data);
    }

    /**
     * Writes most significant byte first, the reverse of writeInt.
     */
    public void writeShort(short value) {
        byte[] valueBytes = new byte[2];
        valueBytes[0] = (byte) ((value >> 8) & 255);
        valueBytes[1] = (byte) (value & 255);
        addPayload(valueBytes);
    }

    public void writeStrLLxx(String valueL) {
        addPayload(Misc.Str2LLxx(valueL));
    }

    public void writeTwoStrings(String valueL, String valueR) {
        addPayload(Misc.Str2LLxx(valueL, valueR));
    }

    /**
     * A null array is still handed to byte2LLxx with length 0 rather than being skipped.
     */
    public void writeBytesLLxx(byte[] value) {
        if (value != null) {
            writeLLxxBytes(value, value.length);
        } else {
            writeLLxxBytes(value, 0);
        }
    }

    public void writeLLxxBytes(byte[] value, int length) {
        addPayload(Misc.byte2LLxx(value, length));
    }

    public void writeByte(byte value) {
        addPayload(new byte[]{value});
    }

    /**
     * Null is ignored. The array is kept by reference, so changing it before encodeFrame changes
     * the frame.
     */
    public void addPayload(byte[] payload) {
        if (payload != null) {
            this.payloads.add(payload);
        }
    }

    /**
     * Copies the first length bytes, so the caller may reuse its buffer afterwards.
     */
    public void addPayloadCopy(byte[] payload, int length) {
        byte[] data = new byte[length];
        Misc.memcpy(data, payload, length);
        this.payloads.add(data);
    }

    public void writeIntTwoBytes(int value) {
        byte[] data = new byte[2];
        Misc.Int2ToByte(value, data, 0, 2);
        addPayload(data);
    }

    /**
     * Stays -1 until the first frame is encoded. It is static, so all instances share one
     * sequence, and the receiver thread reads it.
     */
    public static int messageId = -1;

    /**
     * The first call seeds a random value from 0 to 127; every call then increments it, wrapping
     * 127 back to 1, so 0 is never sent. A seed of 5 gives a first id of 6, and a seed of 127
     * gives 1.
     */
    public static void nextMessageId() {
        if (messageId == -1) {
            messageId = new Random().nextInt() & 127;
        }
        if (messageId == 127) {
            messageId = 1;
        } else {
            ++messageId;
        }
    }

    /**
     * dest must hold at least payload + 10 bytes. For a 3-byte payload with command 7435, the
     * length field is 7 (0x00 0x07), the id byte follows 0x1D 0x0B, and 13 bytes are returned.
     */
    public int encodeFrame(byte[] dest) {
        int pos = 0;
        int length = 0;
        byte[] data = MFUtils.streamCopy(this.payloads);

        dest[pos++] = 0x4d; // M
        dest[pos++] = 0x46; // F

        length = data.length + 4;
        // The length is split into hundreds and units, each stored as one BCD byte, so 123 becomes
        // 0x01 0x23.
        dest[pos++] = MessageFactory.encodeBcd((length / 100) & 0xff);
        dest[pos++] = MessageFactory.encodeBcd((length % 100) & 0xff);

        dest[pos++] = 0x2f;// '/'

        // The command goes out high byte first.
        dest[pos++] = (byte) (this.commandCode / 256 & 255);
        dest[pos++] = (byte) (this.commandCode % 256 & 255);

        nextMessageId();
        dest[pos++] = (byte) messageId;

        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                dest[pos++] = data[i];
            }
        }

        dest[pos++] = 0x2;

        // checksum covers everything after the "MF" header
        byte[] tmp = new byte[pos - 2];
        int j = 0;
        for (int i = 2; i < pos; i++) {
            tmp[j++] = dest[i];
        }
        byte checksum = MessageFactory.xorChecksum(tmp, tmp.length);
        dest[pos++] = checksum;
        return pos;
    }
}
