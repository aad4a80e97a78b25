/*
 * Entry point: call initDriver, then connect over Bluetooth by address or over audio. The listener
 * receives the device.
 */
package com.mf.yeepay.mpos.support;

/**
 * Finds and connects the reader; the connected reader comes back as an MposDevice.
 */
public interface MposDriver {
    boolean initDriver();

    void connectionDevice(String bluetoothDeviceAddress, MposDeviceEventListener listener);

    void connectionDeviceByAudio(MposDeviceEventListener listener);

    MposDevice getCurrentDevice();
}
