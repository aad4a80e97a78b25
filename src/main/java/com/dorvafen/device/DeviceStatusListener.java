/*
 * Called with no arguments when the device status changes, so it carries no details of the change.
 */
package com.dorvafen.device;

public interface DeviceStatusListener {

    void onStatusChanged();

}
