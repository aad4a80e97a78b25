/*
 * Defines the transaction mode codes as shared instances compared by their int value. It also
 * builds ordered mode lists that controllers step through with nextMode. Each list starts with
 * COMMON, followed by one interface-specific mode.
 */
package com.newland.mpos.payswiff.emv.trans;

import java.util.ArrayList;
import java.util.List;

public class TransMode {
    static TransMode COMMON = new TransMode(0x00);
    static TransMode MAGSTRIPE = new TransMode(0x01);
    static TransMode CONTACTLESS = new TransMode(0x02);
    static TransMode FALLBACK = new TransMode(0x03);
    static TransMode CONTACT = new TransMode(0x04);
    static TransMode MANUAL = new TransMode(0x05);
    static TransMode PIN_BYPASS = new TransMode(0x06);
    static TransMode CARD_ONLY = new TransMode(0x07);
    static TransMode QPBOC = new TransMode(0x08);

    private int value;

    TransMode(int value) {
        this.value = value;
    }

    /**
     * Builds a new list on each call, so a caller may change it without affecting anyone else.
     */
    public static List<TransMode> listForContact() {
        List<TransMode> result = new ArrayList<TransMode>();
        result.add(COMMON);
        result.add(CONTACT);
        return result;
    }

    public static List<TransMode> listForContactless() {
        List<TransMode> result = new ArrayList<TransMode>();
        result.add(COMMON);
        result.add(CONTACTLESS);
        return result;
    }
    
    public static List<TransMode> listForQpboc() {
    	List<TransMode> result = new ArrayList<TransMode>();
        result.add(COMMON);
        result.add(QPBOC);
        return result;
    }

    /**
     * Returns the mode after this one in the list, or null when this mode is last, absent, or the
     * list is empty; the first equal entry wins. Example: in [COMMON, CONTACT], COMMON stops the
     * loop with cursor 1 and yields CONTACT. CONTACT leaves cursor at 2, equal to the size, and
     * yields null.
     */
    public TransMode nextMode(List<TransMode> modes) {
        int cursor = 0;
        TransMode nextMode = null;
        for (TransMode transMode : modes) {
            cursor++;
            if (transMode.value == this.value) {
                break;
            }
        }
        // An absent mode also ends with cursor equal to the size, so it maps to null just like the
        // last entry.
        if (cursor < modes.size()) {
            nextMode = modes.get(cursor);
        }
        return nextMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TransMode)) {
            return false;
        }
        TransMode mode = (TransMode) obj;
        return mode.value == this.value;
    }

    /**
     * Uses the code itself, so modes that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        return value;
    }
}
