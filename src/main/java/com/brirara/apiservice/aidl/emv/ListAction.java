package com.brirara.apiservice.aidl.emv;

/**
 * The interface List action.
 */
public interface ListAction {
    /**
     * Codes start at 1, so the default int 0 matches no action.
     */
    int ADD = 0x01;
    int DELETE = 0x02;
    int CLEAR = 0x03;
}
