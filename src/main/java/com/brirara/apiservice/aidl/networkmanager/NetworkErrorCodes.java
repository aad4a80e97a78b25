package com.brirara.apiservice.aidl.networkmanager;

/**
 * The decimal in each name equals its value; for example, 0x2210002 = 35717122 and 0x2D302 =
 * 185090. Some names share a value (both 35717124 names are 0x2210004), so a switch can list each
 * value only once.
 */
public class NetworkErrorCodes {
    public static final int ERROR_NONE = 0;
    /**
     * The major error code: unknown
     */
    public static final int ERROR_UNKNOWN = 0x2210001;
    /**
     * Insufficient permission to perform the operation.
     */
    public static final int ERROR_CODE_185090 = 0x2D302;
    /**
     * Interface already exists
     */
    public static final int ERROR_CODE_185089 = 0x2D301;
    /**
     * ERROR_CODE_2: flow control error
     */
    public static final int ERROR_CODE_35717122 = 0x2210002;
    /**
     * ERROR_CODE_3: parameter error
     */
    public static final int ERROR_CODE_35717123 = 0x2210003;
    /**
     * ERROR_CODE_4: status error(already dialing up)
     */
    public static final int ERROR_CODE_35717124_A = 0x2210004;
    /**
     * ERROR_CODE_4: status error(already hang up the phone)
     */
    public static final int ERROR_CODE_35717124_B = 0x2210004;
    /**
     * ERROR_CODE_5: status query failed
     */
    public static final int ERROR_CODE_35717125 = 0x2210005;
    /**
     * ERROR_CODE_6: Failed to start service
     */
    public static final int ERROR_CODE_35717126 = 0x2210006;
    /**
     * ERROR_CODE_7: Connection algorithm failed
     */
    public static final int ERROR_CODE_35717127 = 0x2210007;
    /**
     * ERROR_CODE_8: No configuration file or error
     */
    public static final int ERROR_CODE_35717128 = 0x2210008;
    /**
     * ERROR_CODE_9: PIN code locked
     */
    public static final int ERROR_CODE_35717129_A = 0x2210009;
    /**
     * ERROR_CODE_10: PIN error
     */
    public static final int ERROR_CODE_35717130_A = 0x221000A;
    /**
     * ERROR_CODE_11: PUK code locked
     */
    public static final int ERROR_CODE_35717131 = 0x221000B;
    /**
     * ERROR_CODE_12: PUK error
     */
    public static final int ERROR_CODE_35717132_A = 0x221000C;
    /**
     * ERROR_CODE_13: Main service is dead
     */
    public static final int ERROR_CODE_35717133 = 0x221000D;
    /**
     * ERROR_CODE_14: Receive buffer is null
     */
    public static final int ERROR_CODE_35717134 = 0x221000E;
    /**
     * These _B names repeat the _A values 0x2210009, 0x221000A and 0x221000C, so a comparison
     * cannot tell A from B.
     */
    public static final int ERROR_CODE_35717129_B = 0x2210009;
    public static final int ERROR_CODE_35717130_B = 0x221000A;
    public static final int ERROR_CODE_35717132_B = 0x221000C;
}
