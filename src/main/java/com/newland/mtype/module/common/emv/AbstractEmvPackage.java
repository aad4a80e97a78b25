/*
 * Finds tags by reflection. getRelativeTags walks a class and its superclasses, collecting each
 * EmvTagDefined field's tag in the order getDeclaredFields reports, subclass before superclass.
 * Values that no field holds go into a per-instance map keyed by tag.
 */
package com.newland.mtype.module.common.emv;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of the objects packed as EMV TLV data: each field marked with EmvTagDefined is one tag;
 * tags of a reply that no field holds are kept as externals.
 */
public abstract class AbstractEmvPackage {
    private final Map<Integer, byte[]> externals = new HashMap<Integer, byte[]>();

    /** The tags of the class's marked fields (a new set on each call). */
    public static Set<Integer> getRelativeTags(Class<?> clazz) {
        Set<Integer> tags = new LinkedHashSet<Integer>();
        // Stops at Object or null, so Object's fields are never scanned; the LinkedHashSet keeps a
        // repeated tag once, at its first position.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                EmvTagDefined d = f.getAnnotation(EmvTagDefined.class);
                if (d != null) {
                    tags.add(d.tag());
                }
            }
        }
        return tags;
    }

    public Set<Integer> getRelativeTags() {
        return getRelativeTags(getClass());
    }

    public byte[] getExternal(int tag) {
        return externals.get(tag);
    }

    public void setExternal(int tag, byte[] value) {
        // Overwrites any earlier value for the tag; a stored null makes getExternal return null,
        // just as for a missing tag.
        externals.put(tag, value);
    }
}
