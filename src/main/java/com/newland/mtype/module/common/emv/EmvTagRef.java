/*
 * Immutable descriptor of one tag, as returned by EmvModule.getSystemSupportTagRef.
 */
package com.newland.mtype.module.common.emv;

/**
 * An EMV tag the packager knows: its number, the field name and the Java type it is read into.
 */
public class EmvTagRef {
    private final int tag;
    private final String name;
    /**
     * A Class such as String.class or byte[].class, matching the tagged field types.
     */
    private final Class<?> type;

    public EmvTagRef(int tag, String name, Class<?> type) {
        this.tag = tag;
        this.name = name;
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }
}
