package garteto;

/**
 * Frames one command for the reader: STX, two length bytes, the content (request marker, command
 * id, sequence number, payload), ETX and an XOR check byte over the content.
 */
public final class PacketBuilder {
    public static final byte STX = 0x02;
    public static final byte ETX = 0x03;
    public static final byte REQUEST = 0x51;

    public static byte[] build(char cmdHigh, char cmdLow, int sequence, byte[] payload) {
        int contentLength = 4 + payload.length;
        byte[] frame = new byte[contentLength + 5];
        frame[0] = STX;
        frame[1] = (byte) (contentLength >> 8);
        frame[2] = (byte) contentLength;
        frame[3] = REQUEST;
        frame[4] = (byte) cmdHigh;
        frame[5] = (byte) cmdLow;
        frame[6] = (byte) sequence;
        System.arraycopy(payload, 0, frame, 7, payload.length);
        frame[3 + contentLength] = ETX;
        frame[4 + contentLength] = check(frame, 3, contentLength);
        return frame;
    }

    public static byte check(byte[] bytes, int offset, int length) {
        byte x = 0;
        for (int i = offset; i < offset + length; i++) {
            x ^= bytes[i];
        }
        return x;
    }
}
