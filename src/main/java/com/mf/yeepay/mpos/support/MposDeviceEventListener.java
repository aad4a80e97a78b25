/*
 * Receives the outcome of a connection attempt: the device, a failure reason, or closure.
 */
package com.mf.yeepay.mpos.support;

public interface MposDeviceEventListener {
    void success(MposDevice device);

    void fail(String reason);

    void closed();
}
