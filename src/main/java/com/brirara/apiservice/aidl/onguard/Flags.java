package com.brirara.apiservice.aidl.onguard;

/**
 * Flags.
 */
public class Flags {

    /**
     * If set, display tracks are returned.
     */
    public static int FLAG_1 = 0b1;
    /**
     * If set, do not collect the CVV.
     */
    public static int FLAG_2 = 0b10;
    /**
     * If set, do not collect the PIN from an optional HPIN/EPP.
     */
    public static int FLAG_4 = 0b100;
    /**
     * If set, return Track One, Track Two, and Track Three in encrypted.
     * All PAN data is returned in display type.
     */
    public static int FLAG_8 = 0b1000;
    /**
     * If set, encrypt the account number in the format specified by <em>encryptAccountType</em>. Otherwise, return the PAN in display format.
     */
    public static int FLAG_32 = 0b100000;
    /**
     * If set, encrypt the track data.
     */
    public static int FLAG_64 = 0b1000000;
    /**
     * Each flag is a single bit named after its value, so flags combine with OR and are tested
     * with AND. For example, FLAG_128 | FLAG_2 is 130.
     */
    public static int FLAG_128 = 0b10000000;
    /**
     * Allows displaying dollar amounts or other keys other than "#" to affect how the prompt is localized.
     */
    public static int FLAG_256 = 0b100000000;
    /**
     * If set, track two of the encrypted data replaces the Discretionary information with a check sum.
     */
    public static int FLAG_512 = 0b1000000000;

}
