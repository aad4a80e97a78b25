/*
 * Search callback with one method taking a discovered DeviceInfo and one for completion; unlike
 * most listeners it has no onError.
 */
package com.mf.mpos.lefu;

public interface DeviceSearchListener {
    void discoverOneDevice(DeviceInfo deviceInfo);

    void discoverComplete();
}
