/*
 * Translates a processing code into the internal code: fifteen codes map to 0x01, 0x09 maps to
 * 0x00, and 0x60, 0x62 and 0x63 map to 0x21, 0x22 and 0x23.
 */
package com.newland.me.emv.module;

public class ProcessingCodes {

    /**
     * Maps a processing code to the code used internally.
     */
    public static Integer mapProcessingCode(int processingCode) {

        switch (processingCode) {
            case 0x00:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x08:
            case 0x20:
            case 0x22:
            case 0x23:
            case 0x24:
            case 0x30:
            case 0x32:
            case 0x33:
                return 0x01;
            case 0x09:
                return 0x00;
            case 0x60:
                return 0x21;
            case 0x62:
                return 0x22;
            case 0x63:
                return 0x23;
            // Any other code throws, 0x01 and 0x61 among them, so the result is never null despite
            // the Integer return type.
            default:
                throw new IllegalArgumentException("not support this processingCode!");
        }
    }

}
