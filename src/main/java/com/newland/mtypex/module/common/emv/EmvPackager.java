/*
 * Maps EMV tags to annotated fields and converts between those fields and BER-TLV bytes. The
 * constructor builds the tag table once from the fields declared in the KNOWN classes. pack walks
 * an object's class chain and appends one TLV entry per non-null annotated field, encoded by
 * encode. unpack parses the TLV, finds each tag's field in the target's class chain, and sets it
 * through decode. Tags with no field go to setExternal. unpackList splits length-prefixed entries
 * and runs unpack on each.
 */
package com.newland.mtypex.module.common.emv;

import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTagDefined;
import com.newland.mtype.module.common.emv.EmvTagRef;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Packs the tagged fields of an EMV package into BER-TLV and reads TLV back into them. Numbers go
 * as big-endian bytes (one byte up to 255), strings of hex digits as BCD (amounts 9F02/9F03 as 12
 * digits), text tags (50, 5F20, 9F12, 8A, 89) as ASCII, byte arrays as they are. Reading a
 * numeric string drops the F padding; a tag that no field holds is kept as an external.
 */
public class EmvPackager {
    /**
     * Shared by encode and decode, so these tags go out and come back as text, not BCD.
     */
    private static final int[] TEXT_TAGS = {0x50, 0x5f20, 0x9f12, 0x8a, 0x89};
    /**
     * Only fields declared directly in these classes are scanned, not inherited ones; this table
     * feeds getSupportTagMapping alone.
     */
    private static final Class<?>[] KNOWN = {EmvTransInfo.class, EmvCardInfo.class, AIDConfig.class,
            CAPublicKey.class, TerminalConfig.class, SecondIssuanceRequest.class};

    private final Map<Integer, EmvTagRef> supportTags = new HashMap<Integer, EmvTagRef>();

    public EmvPackager() {
        for (Class<?> c : KNOWN) {
            for (Field f : c.getDeclaredFields()) {
                EmvTagDefined d = f.getAnnotation(EmvTagDefined.class);
                // When two classes annotate the same tag, the one earlier in KNOWN keeps it.
                if (d != null && !supportTags.containsKey(d.tag())) {
                    supportTags.put(d.tag(), new EmvTagRef(d.tag(), f.getName(), f.getType()));
                }
            }
        }
    }

    /**
     * Returns the map itself, so callers share the same entries as this packager.
     */
    public Map<Integer, EmvTagRef> getSupportTagMapping() {
        return supportTags;
    }

    private static boolean isText(int tag) {
        for (int t : TEXT_TAGS) {
            if (t == tag) {
                return true;
            }
        }
        return false;
    }

    public byte[] pack(Object pkg) {
        TLVPackage tlv = ISOUtils.newTlvPackage();
        try {
            // Runs from the runtime class up to Object so that annotated fields inherited from
            // superclasses are packed too.
            for (Class<?> c = pkg.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    EmvTagDefined d = f.getAnnotation(EmvTagDefined.class);
                    if (d == null) {
                        continue;
                    }
                    // Needed to read private fields; an IllegalAccessException is rethrown
                    // unchecked.
                    f.setAccessible(true);
                    Object v = f.get(pkg);
                    // Null fields are left out, so their tags are absent from the output.
                    if (v != null) {
                        tlv.append(d.tag(), encode(d.tag(), v));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return tlv.pack();
    }

    private static byte[] encode(int tag, Object v) {
        if (v instanceof byte[]) {
            return (byte[]) v;
        }
        if (v instanceof Integer) {
            int i = (Integer) v;
            // 5 packs as the single byte 05. Negative values and values above 255 go through
            // ISOUtils.intToBytes, big-endian.
            return (i >= 0 && i <= 0xFF) ? new byte[]{(byte) i} : ISOUtils.intToBytes(i, true);
        }
        if (v instanceof Boolean) {
            // true gives 01 and false gives 00; decode reads any non-zero first byte as true.
            return new byte[]{(byte) ((Boolean) v ? 1 : 0)};
        }
        String s = v.toString();
        // Any string with a non-hex character is sent as raw bytes, even under a numeric tag.
        if (isText(tag) || !s.matches("[0-9A-Fa-f]*")) {
            return s.getBytes();
        }
        if (tag == 0x9f02 || tag == 0x9f03) {
            // The amount "1000" becomes "000000001000", which packs to the six BCD bytes 00 00 00
            // 00 10 00.
            s = ISOUtils.padleft(s, 12, '0');
        }
        if (s.length() % 2 != 0) {
            // An odd count of digits is right-padded with F: "12345" gives 12 34 5F.
            s = s + "F";
            return ISOUtils.hex2byte(s);
        }
        return ISOUtils.str2bcd(s, true);
    }

    public <T extends AbstractEmvPackage> T unpack(byte[] data, Class<T> clazz, T target) {
        try {
            // A given target is filled in place; otherwise the class needs a usable no-arg
            // constructor.
            T pkg = target != null ? target : clazz.newInstance();
            TLVPackage tlv = ISOUtils.newTlvPackage();
            // With null data nothing is parsed, so no field is set.
            if (data != null) {
                tlv.unpack(data);
            }
            // Subclass fields are put first. A superclass field with the same tag overwrites that
            // entry, so the superclass field wins.
            Map<Integer, Field> fields = new HashMap<Integer, Field>();
            for (Class<?> c = pkg.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    EmvTagDefined d = f.getAnnotation(EmvTagDefined.class);
                    if (d != null) {
                        fields.put(d.tag(), f);
                    }
                }
            }
            for (Integer tag : tlv.getTags()) {
                byte[] v = tlv.getValue(tag);
                Field f = fields.get(tag);
                if (f == null) {
                    // Tags with no matching field are kept on the package rather than dropped.
                    pkg.setExternal(tag, v);
                    continue;
                }
                f.setAccessible(true);
                f.set(pkg, decode(tag, f.getType(), v));
            }
            return pkg;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A list of entries, each TLV after a big-endian length of lenWidth bytes. */
    public <T extends AbstractEmvPackage> java.util.List<T> unpackList(byte[] data, Class<T> clazz, int lenWidth) {
        java.util.List<T> list = new java.util.ArrayList<T>();
        int i = 0;
        while (data != null && i + lenWidth <= data.length) {
            // With lenWidth 2, the data 00 03 a b c 00 02 d e gives two entries of 3 and 2 bytes.
            // The loop stops once fewer than lenWidth bytes remain.
            int len = ISOUtils.unPackIntFromBytes(data, i, lenWidth, true);
            i += lenWidth;
            list.add(unpack(java.util.Arrays.copyOfRange(data, i, i + len), clazz, null));
            i += len;
        }
        return list;
    }

    private static Object decode(int tag, Class<?> type, byte[] v) {
        if (type == byte[].class) {
            return v;
        }
        if (type == Integer.class || type == int.class) {
            // An empty value gives 0; otherwise every byte is read big-endian, so 01 2C gives 300.
            return v.length == 0 ? 0 : ISOUtils.unPackIntFromBytes(v, 0, v.length, true);
        }
        if (type == Boolean.class || type == boolean.class) {
            return v.length > 0 && v[0] != 0;
        }
        if (isText(tag)) {
            // Text tags are decoded with the platform default charset, the same one encode uses.
            return new String(v);
        }
        String s = ISOUtils.hexString(v);
        // Everything from the first F on is dropped, so 12 34 5F reads back as "12345". A 12-digit
        // amount keeps its leading zeros.
        int f = s.indexOf('F');
        return f >= 0 ? s.substring(0, f) : s;
    }
}
