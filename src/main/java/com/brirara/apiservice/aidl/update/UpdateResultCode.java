package com.brirara.apiservice.aidl.update;

/**
 * Decimal result codes. Each ERROR_CODE_n holds the number in its own name, and matches the
 * UpdateErrorCode constant of the same name written in hex; for example, 3211264 is 0x310000.
 * There is no ERROR_CODE_3211288 here. FAILED carries that value instead: 3211288 is 0x310018.
 * SUCCESS, 3145728, is 0x300000, and 3276800 is 0x320000; both lie outside the 0x31xxxx range.
 * ERROR_CODE_NEGATIVE_ONE, which is -1, stands apart from the scheme.
 */
public class UpdateResultCode
{
    /** The params are valid */
    public static final int ERROR_CODE_3211264 = 3211264;

    /** Invalid parameter */
    public static final int ERROR_CODE_3211265 = 3211265;

    /** Update process error */
    public static final int ERROR_CODE_3211293 = 3211293;

    /**
     * 3211294 to 3211305 run consecutively and carry no description. In hex they are 0x31001E to
     * 0x310029.
     */
    public static final int ERROR_CODE_3211294 = 3211294;

    public static final int ERROR_CODE_3211295 = 3211295;

    public static final int ERROR_CODE_3211296 = 3211296;

    public static final int ERROR_CODE_3211297 = 3211297;

    public static final int ERROR_CODE_3211298 = 3211298;

    public static final int ERROR_CODE_3211299 = 3211299;

    public static final int ERROR_CODE_3211300 = 3211300;

    public static final int ERROR_CODE_3211301 = 3211301;

    public static final int ERROR_CODE_3211302 = 3211302;

    public static final int ERROR_CODE_3211303 = 3211303;

    public static final int ERROR_CODE_3211304 = 3211304;

    public static final int ERROR_CODE_3211305 = 3211305;

    /** User canceled in the confirm screen */
    public static final int ERROR_CODE_3211306 = 3211306;

    /** Confirm timeout */
    public static final int ERROR_CODE_3211307 = 3211307;

    /** Update issue */
    public static final int ERROR_CODE_3211308 = 3211308;

    /** Update issue */
    public static final int ERROR_CODE_3211309 = 3211309;

    /** System update failed */
    public static final int ERROR_CODE_3276800 = 3276800;

    /** The params are invalid (the field is null or the update task is empty) */
    public static final int ERROR_CODE_NEGATIVE_ONE = -1;

    /** System update success */
    public static final int SUCCESS = 3145728;

    /** System update failed  */
    public static final int FAILED = 3211288;

    /** Device does not support */
    public static final int ERROR_CODE_3211266 = 3211266;

    /** Invalid parameter */
    public static final int ERROR_CODE_3211267 = 3211267;

    /** Invalid parameter */
    public static final int ERROR_CODE_3211268 = 3211268;

    /** Invalid parameter */
    public static final int ERROR_CODE_3211269 = 3211269;

    /** Invalid parameter */
    public static final int ERROR_CODE_3211270 = 3211270;

    /** Invalid parameter */
    public static final int ERROR_CODE_3211271 = 3211271;

    /** Invalid parameter */
    public static final int ERROR_CODE_3211272 = 3211272;

    /** Invalid parameter */
    public static final int ERROR_CODE_3211273 = 3211273;

    /** Set param failed */
    public static final int ERROR_CODE_3211274 = 3211274;

    /** Set param failed */
    public static final int ERROR_CODE_3211275 = 3211275;

    /** Set param failed */
    public static final int ERROR_CODE_3211276 = 3211276;

    /** Set param failed */
    public static final int ERROR_CODE_3211277 = 3211277;

    /** Set param failed */
    public static final int ERROR_CODE_3211278 = 3211278;

    /** Set param failed */
    public static final int ERROR_CODE_3211279 = 3211279;

    /** Set param failed */
    public static final int ERROR_CODE_3211280 = 3211280;

    /** Set param failed */
    public static final int ERROR_CODE_3211281 = 3211281;

    /** The update task is empty */
    public static final int ERROR_CODE_3211282 = 3211282;

    /** Device is not bind to user bank */
    public static final int ERROR_CODE_3211283 = 3211283;

    /** Device is not active */
    public static final int ERROR_CODE_3211284 = 3211284;

    /** Device register failed  */
    public static final int ERROR_CODE_3211285 = 3211285;

    /** Device is active */
    public static final int ERROR_CODE_3211286 = 3211286;

    /** Device is not bind */
    public static final int ERROR_CODE_3211287 = 3211287;

    /** Update failed */
    public static final int ERROR_CODE_3211289 = 3211289;

    /** Set update params failed */
    public static final int ERROR_CODE_3211290 = 3211290;

    /** System busy */
    public static final int ERROR_CODE_3211291 = 3211291;

    /** User canceled */
    public static final int ERROR_CODE_3211292 = 3211292;

}
