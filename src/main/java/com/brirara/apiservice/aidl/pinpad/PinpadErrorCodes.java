/*
 * Names integer error codes after their own numeric value, plus ERROR_TIMEOUT for 35. The class
 * declares no methods of its own and extends UsdkServiceBase.
 */
package com.brirara.apiservice.aidl.pinpad;

public class PinpadErrorCodes extends com.brirara.apiservice.aidl.UsdkServiceBase {
    /**
     * Values are listed in no numeric order, so check the whole list before adding a code to avoid
     * reusing a value.
     */
    public static final int ERROR_CODE_139 = 139;
    public static final int ERROR_CODE_37 = 37;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_27 = 27;
    public static final int ERROR_CODE_63 = 63;
    public static final int ERROR_CODE_47 = 47;
    public static final int ERROR_CODE_48 = 48;
    public static final int ERROR_CODE_46 = 46;
    public static final int ERROR_CODE_38 = 38;
    public static final int ERROR_CODE_42 = 42;
    public static final int ERROR_CODE_85 = 85;
    public static final int ERROR_CODE_128 = 128;
    /**
     * These three are written in hex: 0xFF01, 0xFF02 and 0xFF03 equal 65281, 65282 and 65283,
     * matching the decimal in each name.
     */
    public static final int ERROR_CODE_65281 = 0xFF01;
    public static final int ERROR_CODE_65282 = 0xFF02;
    public static final int ERROR_CODE_65283 = 0xFF03;
    public static final int ERROR_CODE_102 = 102;
    public static final int ERROR_CODE_36 = 36;
    public static final int ERROR_CODE_44 = 44;
    public static final int ERROR_CODE_73 = 73;
    public static final int ERROR_CODE_75 = 75;
    public static final int ERROR_CODE_78 = 78;
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_41 = 41;
    public static final int ERROR_CODE_74 = 74;
    public static final int ERROR_CODE_33 = 33;
    public static final int ERROR_CODE_49 = 49;
    public static final int ERROR_CODE_51 = 51;
    public static final int ERROR_CODE_52 = 52;
    /**
     * Holds the same value as ERROR_CODE_52, so a code of 52 matches both names, and one switch
     * cannot list both as cases.
     */
    public static final int ERROR_CODE_52B = 52;
    public static final int ERROR_CODE_77 = 77;
    public static final int ERROR_CODE_34 = 34;
    public static final int ERROR_CODE_43 = 43;
    public static final int ERROR_CODE_50 = 50;
    public static final int ERROR_CODE_39 = 39;
    public static final int ERROR_CODE_32 = 32;
    public static final int ERROR_CODE_62 = 62;
    public static final int ERROR_CODE_72 = 72;
    public static final int ERROR_CODE_54 = 54;
    public static final int ERROR_CODE_45 = 45;
    public static final int ERROR_CODE_76 = 76;
    public static final int ERROR_CODE_92 = 92;
    public static final int ERROR_CODE_64 = 64;
    /**
     * There is no ERROR_CODE_35; compare against ERROR_TIMEOUT for that value.
     */
    public static final int ERROR_TIMEOUT = 35; //timeout

}
