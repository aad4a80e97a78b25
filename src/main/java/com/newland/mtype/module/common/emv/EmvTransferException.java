/*
 * EMV flow failure; both constructors fix code -1, and the second also keeps the underlying cause.
 */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.DeviceRTException;

/**
 * A failure of an EMV transaction flow.
 */
public class EmvTransferException extends DeviceRTException {
    public EmvTransferException(String msg) {
        super(-1, msg);
    }

    public EmvTransferException(String msg, Throwable cause) {
        super(-1, msg, cause);
    }
}
