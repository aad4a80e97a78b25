/*
 * Integer codes for RF operations, some written in hex and some built from a high byte and a low
 * byte.
 */
package com.brirara.apiservice.aidl.rfreader;

import com.brirara.apiservice.aidl.UsdkServiceBase;

/**
 * 射频
 */
public class RfConstants extends UsdkServiceBase {

    /**
     * Each hex value equals the number in its name; for example, 0x00A5 is 165.
     */
    public static final int CMD_165 = 0x00A5;
    public static final int CMD_164 = 0x00A4;
    public static final int CMD_139 = 0x008B;
    public static final int CMD_162 = 0x00A2;
    public static final int CMD_163 = 0x00A3;
    public static final int CMD_167 = 0x00A7;
    public static final int CMD_179 = 0x00B3;
    /**
     * 255 * 256 places 0xFF in the high byte, giving 65280 (0xFF00); MASK_FF00_PUBLIC has the same
     * value but is visible outside the package.
     */
    static final int MASK_FF00 = (255 * 256);
    public static final int MASK_FF00_PUBLIC = (255 * 256);
    /**
     * One more than 0xFF00, so 65281, or 0xFF01.
     */
    public static final int MASK_FF01 = (255 * 256) + 1;
    /**
     * The high byte is 0, so the value is just the low byte: 2, and 18 on the next line.
     */
    public static final int CMD_2_EXT = (0 * 256) + 2;
    public static final int CMD_18 = (0 * 256) + 18;
    public static final int CMD_231 = 231;
    public static final int CMD_143 = 143;

}
