package com.gardazo.xpos.bean;

import java.util.Arrays;

/**
 * Base of the parameter records: the line break their toString uses and the byte slicing their
 * parsers use.
 */
public class BaseEntity {
    protected static final String LINE_SEPARATOR = "\n";
    protected final String lineSeparator = LINE_SEPARATOR;

    /** The length bytes of data from start. */
    protected static byte[] sliceBytes(byte[] data, int start, int length) {
        return Arrays.copyOfRange(data, start, start + length);
    }

    protected static byte[] subBytes(byte[] data, int start, int length) {
        return sliceBytes(data, start, length);
    }
}
