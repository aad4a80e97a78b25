/*
 * Keeps tag-to-value pairs in insertion order and converts them to and from BER-TLV bytes: unpack
 * parses into the map and pack writes it out. A tag is stored as the int formed by its raw bytes.
 * A repeated tag overwrites the value but keeps its first position.
 */
package com.newland.mtype.tlv;

import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BER-TLV list: tags of one or more bytes, lengths in short or 81/82 long form.
 */
public class TLVPackage {
    private final Map<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();

    public void unpack(byte[] data) {
        unpack(data, 0, data.length);
    }

    public void unpack(byte[] data, int offset, int len) {
        int i = offset, end = offset + len;
        while (i < end) {
            int tag = data[i++] & 0xFF;
            // Low five bits all set mean more tag bytes follow, and each later byte with 0x80 set
            // means another follows. Example: 9F 02 reads 0x9F, then 0x02 with its high bit clear,
            // giving tag 0x9F02.
            if ((tag & 0x1F) == 0x1F) {
                int b;
                do {
                    b = data[i++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            int l = data[i++] & 0xFF;
            // Example: 82 01 2C gives length 300, and 81 90 gives 144.
            if (l == 0x81) {
                l = data[i++] & 0xFF;
            } else if (l == 0x82) {
                l = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
                i += 2;
            }
            // Truncated data throws from the array read or copy, leaving the elements parsed
            // before it already stored.
            byte[] v = new byte[l];
            System.arraycopy(data, i, v, 0, l);
            i += l;
            values.put(tag, v);
        }
    }

    public byte[] pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : values.entrySet()) {
            byte[] t = tagBytes(e.getKey());
            out.write(t, 0, t.length);
            int l = e.getValue().length;
            // Mirrors unpack's length forms. write(int) keeps only the low byte, so length 300
            // comes out as 82 01 2C.
            if (l > 0xFF) {
                out.write(0x82);
                out.write(l >> 8);
                out.write(l);
            } else if (l > 0x7F) {
                out.write(0x81);
                out.write(l);
            } else {
                out.write(l);
            }
            out.write(e.getValue(), 0, l);
        }
        return out.toByteArray();
    }

    /**
     * Splits the tag by magnitude into one to three bytes; for example, 0x9F02 gives 9F 02.
     */
    private static byte[] tagBytes(int tag) {
        if (tag > 0xFFFF) {
            return new byte[]{(byte) (tag >> 16), (byte) (tag >> 8), (byte) tag};
        } else if (tag > 0xFF) {
            return new byte[]{(byte) (tag >> 8), (byte) tag};
        }
        return new byte[]{(byte) tag};
    }

    public void append(int tag, byte[] value) {
        values.put(tag, value);
    }

    public void append(int tag, String hex) {
        values.put(tag, ISOUtils.hex2byte(hex));
    }

    public byte[] getValue(int tag) {
        return values.get(tag);
    }

    /**
     * Decoded with the platform default charset.
     */
    public String getString(int tag) {
        byte[] v = values.get(tag);
        return v == null ? null : new String(v);
    }

    public int size() {
        return values.size();
    }

    public java.util.Set<Integer> getTags() {
        return values.keySet();
    }
}
