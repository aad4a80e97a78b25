/*
 * Turns the reader's battery level into a percentage string clamped to 0..100: 3 gives "75", 6
 * gives "100" and -1 gives "0".
 */
package com.mf.mpos.ybzf;

public class Constants {

    /** The battery level (0..4) the reader reports, as a percentage. */
    public static String convertBattery(int btype) {
        return String.valueOf(Math.min(100, Math.max(0, btype) * 25));
    }
}
