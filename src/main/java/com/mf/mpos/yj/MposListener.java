/*
 * Callbacks for a card reader session: Bluetooth discovery, scan and connect timeouts, connection
 * changes, transaction status, track data, card number and EMV errors with their log.
 */
package com.mf.mpos.yj;

import android.bluetooth.BluetoothDevice;

public interface MposListener {
    public void onGetTrackData(String  cardSerno, String track2Data) ;
    public void onTransStatusChange(int status);
    public void onFinishFindDevice();
    void onFindDevice(BluetoothDevice newDevice);
    public void onDeviceScanTimeout();
    public void onDeviceConnected();
    public void onDeviceDisConnected();
    void onBackCardNo(String cardNo);
    void onYJEMVError(int retCode, String iccLog);
    public void onDeviceConnectTimeout();
    void onBloothNotOpen();
    void onFlotCardCancer();
}
