package com.brirara.apiservice.aidl.signpanel;

/**
 * Defines sign panel status
 */
public interface SignPanelState {

    /**
     * The closed state is zero, so an uninitialised int reads as closed.
     */
    int STATE_CLOSED = 0x00;

    int STATE_OPENED = 0x01;
}
