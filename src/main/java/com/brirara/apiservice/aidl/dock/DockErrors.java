package com.brirara.apiservice.aidl.dock;

import com.brirara.apiservice.aidl.BaseError;

/**
 * The codes are not in numeric order; ERROR_NOT_FOUND is 0x89, below ERROR_BUSY at 0x8B.
 */
@SuppressWarnings({"WeakerAccess"})
public class DockErrors extends BaseError {

    /**
     * Others error.<br>
     *
     */
    public static final int OTHER = 0x0001;

    /**
     * Operation timed out.<br>
     *
     */
    public static final int TIMEOUT = 0x008A;

    /**
     * The target is busy.<br>
     *
     */
    public static final int ERROR_BUSY = 0x008B;

    /**< Target not found 	            */
    public static final int ERROR_NOT_FOUND = 0x0089;

    /**< Function call rejected 		*/
    public static final int ERROR_REJECTED = 0x008D;

    /**< Function call failed 			*/
    public static final int ERROR_FAILED = 0x00A5;

    /**< Target device does not support */
    public static final int ERROR_UNSUPPORTED = 0x00A7;

    /**< Dock deny 						*/
    public static final int ERROR_DENIED = 0x00A6;

    /**
     * Link is down.<br>
     *
     */
    public static final int ERROR_LINK_DOWN = 0x0037;
}
