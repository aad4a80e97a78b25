/*
 * Single-bit int flags and masks. The _ALT names equal their base flags, FLAG_SIGN_BIT is the
 * negative top bit, and FLAG_MASK_15 covers the low four bits.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadFlags {
    int FLAG_BIT_1 = (int) 0x00001L;
    int FLAG_BIT_1_ALT = 1;
    int FLAG_BIT_2 = (int) 0x00002L;
    int FLAG_BIT_4 = (int) 0x00004L;
    int FLAG_BIT_8 = (int) 0x00008L;
    int FLAG_BIT_16 = (int) 0x00010L;
    int FLAG_BIT_32 = (int) 0x00020L;
    int FLAG_BIT_32_ALT = 32;
    int FLAG_SIGN_BIT = 0x80000000;
    int FLAG_MASK_15 = (int) 0x0000FL;
    int FLAG_NONE = (int) 0x00000L;
}
