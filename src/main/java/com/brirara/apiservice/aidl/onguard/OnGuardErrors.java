package com.brirara.apiservice.aidl.onguard;

import com.brirara.apiservice.aidl.UsdkServiceBase;

/**
 * Represents the OnGuard Service error set
 */
public class OnGuardErrors extends UsdkServiceBase {

    /**
     * Success Value
     */
    public static final int ERROR_CODE_0 = 0x00;

    public static final int ERROR_CODE_1 = 0x01;

    /**
     * Track1 resolution failed, no separator
     */
    public static final int ERROR_CODE_2 = 0x02;

    /**
     * Track2 resolution failed, no separator
     */
    public static final int ERROR_CODE_3 = 0x03;

    /**
     * Error in PAN length
     */
    public static final int ERROR_CODE_4 = 0x04;

    /**
     * Error in expiry date length
     */
    public static final int ERROR_CODE_5 = 0x05;

    /**
     * Error in CVV length
     */
    public static final int ERROR_CODE_6 = 0x06;

    /**
     * Error in CHN length
     */
    public static final int ERROR_CODE_7 = 0x07;

    /**
     * Bad job type
     */
    public static final int ERROR_CODE_8 = 0x08;

    /**
     * The padding is unknowed in the configuration
     */
    public static final int ERROR_CODE_9 = 0x09;

    /**
     * The block mode isn't supported
     */
    public static final int ERROR_CODE_10 = 0x0A;

    /**
     * This encryption algorithm isn't supported
     */
    public static final int ERROR_CODE_11 = 0x0B;

    /**
     * This encryption model isn't supported
     */
    public static final int ERROR_CODE_12 = 0x0C;

    /**
     * This padding mode isn't supported
     */
    public static final int ERROR_CODE_13 = 0x0D;

    /**
     * The data asked by the job are returned not encrypted because PAN is in white list
     */
    public static final int ERROR_CODE_14 = 0x0E;

    /**
     * The OnGuard service is not supported. It may not be started.
     */
    public static final int ERROR_CODE_15 = 0x0F;

    /**
     * The user-specified pinpad physical device does not exist
     */
    public static final int ERROR_CODE_32 = 0x20;

    /**
     * Invalid Argument
     */
    public static final int ERROR_CODE_33 = 0x21;

    /**
     * No enough space
     */
    public static final int ERROR_CODE_34 = 0x22;

    /**
     * Timeout
     */
    public static final int ERROR_CODE_35 = 0x23;

    /**
     * Communication error
     */
    public static final int ERROR_CODE_36 = 0x24;

    /**
     * Unsupported function
     */
    public static final int ERROR_CODE_37 = 0x25;

    /**
     * PinPad is busy
     */
    public static final int ERROR_CODE_38 = 0x26;

    /**
     * No such key
     */
    public static final int ERROR_CODE_39 = 0x27;

    /**
     * DUKPT counter overflow
     */
    public static final int ERROR_CODE_44 = 0x2C;

    /**
     * PinPad in bad status
     */
    public static final int ERROR_CODE_46 = 0x2E;

    /**
     * Bad key usage
     */
    public static final int ERROR_CODE_47 = 0x2F;

    /**
     * Bad mode of key usage
     */
    public static final int ERROR_CODE_48 = 0x30;

    /**
     * No such KAP
     */
    public static final int ERROR_CODE_50 = 0x32;

    /**
     * Argument conflict
     */
    public static final int ERROR_CODE_52 = 0x34;

    /**
     * Refer to key outside KAP
     */
    public static final int ERROR_CODE_54 = 0x36;

    /**
     * Permission deny
     */
    public static final int ERROR_CODE_62 = 0x3E;

    /**
     * Access KAP deny
     */
    public static final int ERROR_CODE_63 = 0x3F;

    /**
     * Wrong KAP mode
     */
    public static final int ERROR_CODE_64 = 0x40;

    /**
     * Dukpt not inited
     */
    public static final int ERROR_CODE_73 = 0x49;

    /**
     * Dukpt KSN need increasing
     */
    public static final int ERROR_CODE_80 = 0x50;

    /**
     * function to get error description
     *
     * @param errNum error number
     * @return the description of errNum
     */
    public static String describeError(final int errNum) {
        // Case labels must be distinct constants, so two codes sharing one value would not
        // compile. Any value without a case, negatives included, ends at "Other error".
        switch (errNum) {
            // OnGuard specific error codes
            case ERROR_CODE_0:
                // These strings repeat the constants' javadoc text, so keep both in step when
                // editing.
                return "Success";
            case ERROR_CODE_2:
                return "Track1 resolution failed, no separator";
            case ERROR_CODE_3:
                return "Track2 resolution failed, no separator";
            case ERROR_CODE_4:
                return "Error in PAN length";
            case ERROR_CODE_5:
                return "Error in expiry date length";
            case ERROR_CODE_6:
                return "Error in CVV length";
            case ERROR_CODE_7:
                return "Error in CHN length";
            case ERROR_CODE_8:
                return "Bad job type";
            case ERROR_CODE_9:
                return "The padding is unknowed in the configuration";
            case ERROR_CODE_10:
                return "The block mode isn't supported";
            case ERROR_CODE_11:
                return "This encryption algorithm isn't supported";
            case ERROR_CODE_12:
                return "This encryption model isn't supported";
            case ERROR_CODE_13:
                return "This padding mode isn't supported";
            case ERROR_CODE_14:
                return "The data asked by the job are returned not encrypted because PAN is in white list";
            case ERROR_CODE_15:
                return "The OnGuard service is not supported. It may not be started.";

            case ERROR_CODE_32:
                return "The user-specified pinpad physical device does not exist";

            // PinPad error codes
            case ERROR_CODE_33:
                // Constant suffixes are decimal while the values are hex: ERROR_CODE_33 is 0x21
                // and ERROR_CODE_80 is 0x50.
                return "Invalid Argument";
            case ERROR_CODE_34:
                return "No enough space";
            case ERROR_CODE_35:
                return "Timeout";
            case ERROR_CODE_36:
                return "Communication error";
            case ERROR_CODE_37:
                return "Unsupported function";
            case ERROR_CODE_38:
                return "PinPad is busy";
            case ERROR_CODE_39:
                return "No such key";
            case ERROR_CODE_44:
                return "DUKPT counter overflow";
            case ERROR_CODE_46:
                return "PinPad in bad status";
            case ERROR_CODE_47:
                return "Bad key usage";
            case ERROR_CODE_48:
                return "Bad mode of key usage";
            case ERROR_CODE_50:
                return "No such KAP";
            case ERROR_CODE_52:
                return "Argument conflict";
            case ERROR_CODE_54:
                return "Refer to key outside KAP";
            case ERROR_CODE_62:
                return "Permission deny";
            case ERROR_CODE_63:
                return "Access KAP deny";
            case ERROR_CODE_64:
                return "Wrong KAP mode";
            case ERROR_CODE_73:
                return "Dukpt not inited";
            case ERROR_CODE_80:
                return "Dukpt KSN need increasing";
            // Every case returns, so this break only leads to the final return.
            default:
                break;
        }

        // Reached for every value that has no case above, including newly added constants that
        // were never given a case.
        return "Other error";
    }

}
