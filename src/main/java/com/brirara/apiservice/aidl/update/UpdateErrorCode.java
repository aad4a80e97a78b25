package com.brirara.apiservice.aidl.update;

/**
 * Error codes written in hex, in two blocks: 0xB000 to 0xB006, and 0x310000 upward. Each name
 * holds the decimal value of its literal; for example, 0xB001 is 45057 and 0x31000A is 3211274.
 * Changing a literal without renaming the constant makes the name and value disagree.
 */
public class UpdateErrorCode
{
    /**
     * Zero means no error; every other code here is nonzero.
     */
    public static final int ERROR_NONE = 0;

    /**
     * Package-private, unlike the other constants, so 0xB000 is not visible outside this package.
     */
    static final int ERROR_CODE_45056 = 0xB000;

    /** The parameter is null */
    public static final int ERROR_CODE_45057 = 0xB001;

    /** The parameter is invalid */
    public static final int ERROR_CODE_45058 = 0xB002;

    /** Device does not support this function */
    public static final int ERROR_CODE_45059 = 0xB003;

    /** Have not bind device */
    public static final int ERROR_CODE_45060 = 0xB004;

    /** Bad file format, cannot parse */
    public static final int ERROR_CODE_45061 = 0xB005;

    /** Invoke in unknown process */
    public static final int ERROR_CODE_45062 = 0xB006;

    /** The params are valid */
    public static final int ERROR_CODE_3211264 = 0x310000;

    /** Invoke in main thread */
    public static final int ERROR_CODE_3211265 = 0x310001;

    /** Device does not support */
    public static final int ERROR_CODE_3211266 = 0x310002;

    /** The file name is invalid */
    public static final int ERROR_CODE_3211267 = 0x310003;

    /** Can not parse the file */
    public static final int ERROR_CODE_3211268 = 0x310004;

    /** There is no update task in the file */
    public static final int ERROR_CODE_3211269 = 0x310005;

    /** There is more than one update task in the file */
    public static final int ERROR_CODE_3211270 = 0x310006;

    /** The task id is invalid (the field is null) */
    public static final int ERROR_CODE_3211271 = 0x310007;

    /** The task id is invalid (the length is too long) */
    public static final int ERROR_CODE_3211272 = 0x310008;

    /** The update file is invalid */
    public static final int ERROR_CODE_3211273 = 0x310009;

    /** Set param failed */
    public static final int ERROR_CODE_3211274 = 0x31000A;

    /** Set param failed */
    public static final int ERROR_CODE_3211275 = 0x31000B;

    /** Set param failed */
    public static final int ERROR_CODE_3211276 = 0x31000C;

    /** Set param failed */
    public static final int ERROR_CODE_3211277 = 0x31000D;

    /** Set param failed */
    public static final int ERROR_CODE_3211278 = 0x31000E;

    /** Set param failed */
    public static final int ERROR_CODE_3211279 = 0x31000F;

    /** Set param failed */
    public static final int ERROR_CODE_3211280 = 0x310010;

    /** Set param failed */
    public static final int ERROR_CODE_3211281 = 0x310011;

    /** The update task is empty */
    public static final int ERROR_CODE_3211282 = 0x310012;

    /*
     * Device is not bind to user bank
     */
    public static final int ERROR_CODE_3211283 = 0x310013;

    /*
     * Device is not active
     */
    public static final int ERROR_CODE_3211284 = 0x310014;

    /** Device register failed */
    public static final int ERROR_CODE_3211285 = 0x310015;

    /** Device is active */
    public static final int ERROR_CODE_3211286 = 0x310016;

    /** Device is not bind */
    public static final int ERROR_CODE_3211287 = 0x310017;

    /** System update failed */
    public static final int ERROR_CODE_3211288 = 0x310018;

    /** Update failed */
    public static final int ERROR_CODE_3211289 = 0x310019;

    /** Set update params failed */
    public static final int ERROR_CODE_3211290 = 0x31001A;

    /** System busy */
    public static final int ERROR_CODE_3211291 = 0x31001B;

    /** User canceled */
    public static final int ERROR_CODE_3211292 = 0x31001C;

    /** Update process error */
    public static final int ERROR_CODE_3211293 = 0x31001D;

    /**
     * 0x31001E to 0x310029 follow one another without descriptions. The same numbers appear in
     * UpdateResultCode in decimal.
     */
    public static final int ERROR_CODE_3211294 = 0x31001E;

    public static final int ERROR_CODE_3211295 = 0x31001F;

    public static final int ERROR_CODE_3211296 = 0x310020;

    public static final int ERROR_CODE_3211297 = 0x310021;

    public static final int ERROR_CODE_3211298 = 0x310022;

    public static final int ERROR_CODE_3211299 = 0x310023;

    public static final int ERROR_CODE_3211300 = 0x310024;

    public static final int ERROR_CODE_3211301 = 0x310025;

    public static final int ERROR_CODE_3211302 = 0x310026;

    public static final int ERROR_CODE_3211303 = 0x310027;

    public static final int ERROR_CODE_3211304 = 0x310028;

    public static final int ERROR_CODE_3211305 = 0x310029;

    /**
     * 确认界面用户取消
     */
    public static final int ERROR_CODE_3211306 = 0x31002A;

    /**
     * 确认界面超时
     */
    public static final int ERROR_CODE_3211307 = 0x31002B;

    /**
     * Update issue
     */
    public static final int ERROR_CODE_3211308 = 0x31002C;


    /**
     * 0x31002D is 3211309, the last value that UpdateResultCode also defines. The codes after it
     * exist only here.
     */
    public static final int ERROR_CODE_3211309 = 0x31002D;

    /**
     * Found carriers configure error
     */
    public static final int ERROR_CODE_3211310 = 0x31002E;

    /**
     * Update task download error
     */
    public static final int ERROR_CODE_3211311 = 0x31002F;

    /**
     * Update no permission, need confirm to continue
     */
    public static final int ERROR_CODE_3211312 = 0x310030;

    /**
     * Repeat UpdateID
     */
    public static final int ERROR_CODE_3211313 = 0x310031;

}
