package com.brirara.apiservice.aidl.signpanel;

import com.brirara.apiservice.aidl.BaseError;

/**
 * Defines sign panel errors
 */
public class SignPanelErrorCodes extends BaseError {

    /**
     * Codes 0x89 to 0x8E repeat the serial timeout, busy and not-supported values.
     */
    public static final int ERROR_OTHER = 0x01;

    public static final int ERROR_INVALID_PARAM = 0x89;

    public static final int ERROR_TIMEOUT = 0x8A;

    public static final int ERROR_BUSY = 0x8B;

    /**
     * 设备不存在<br>
     * Electronic sign panel is not exist
     */
    public static final int ERROR_NO_DEVICE = 0x8C;

    public static final int ERROR_NOT_SUPPORTED = 0x8D;

    public static final int ERROR_CHECKSUM = 0x8E;

    /**
     * 超量<br>
     * Data is too long
     */
    public static final int ERROR_PACKET_SIZE = 0xFDC1;

    /**
     * 包格式错误<br>
     * Package format error
     */
    public static final int ERROR_PACKET_FORMAT = 0xFDC2;

    /**
     * 帧大小错误<br>
     * Frame size error
     */
    public static final int ERROR_FRAME_SIZE = 0xA001;

    /**
     * 帧格式错误<br>
     * Frame format error
     */
    public static final int ERROR_FRAME_FORMAT = 0xA002;

    /**
     * These low codes sit below 0x89 and do not follow the order of the codes above.
     */
    public static final int ERROR_DISPLAY_FAILED = 0x33;

    public static final int ERROR_OPEN_FAILED = 0x32;

    public static final int ERROR_LOST_CONNECTION = 0x1B;
}
