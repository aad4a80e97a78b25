/*
 * Result codes added on top of the inherited pinpad error codes: success, a generic error, a
 * custom base value and HTTP-style request failures.
 */
package com.brirara.apiservice.aidl.tgkit;

import com.brirara.apiservice.aidl.pinpad.PinpadErrorCodes;

public class TgkitResultCode extends PinpadErrorCodes {

    public static final int SUCCESS = 0x00000000;

    public static final int ERROR = 0x00000001;

    /**
     * 0xFF0001 equals 16711681, far outside the 400 to 422 range used below.
     */
    public static final int CUSTOM_ERROR_BASE = 0xFF0001;
    /**
     * 请求语法错误
     */
    public static final int BAD_REQUEST = 400;

    /**
     * 请求未授权
     */
    public static final int UNAUTHORIZED = 401;

    /**
     * 禁止或接入被拒
     */
    public static final int PERMISSION_DENIED = 403;

    /**
     * 服务器找不到请求的资源
     */
    public static final int NOT_FOUND = 404;

    /**
     * 代理认证请求
     */
    public static final int PROXY_AUTH_REQUIRED = 407;

    public static final int UNSUPPORTED_MEDIA_TYPE = 415;


    public static final int EXPECTATION_FAILED = 417;

    public static final int MISDIRECTED_REQUEST = 421;

    /**
     * 参数有误
     */
    public static final int UNPROCESSABLE_ENTITY = 422;


}
