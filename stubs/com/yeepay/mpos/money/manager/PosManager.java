// Stand-in for com.yeepay.mpos.money.manager.PosManager, the reader interface of Yeepay's mPOS
// SDK (not served by any registry): the calls com.mf.mpos.ybzf.YeepayPosManager implements.
package com.yeepay.mpos.money.manager;

public interface PosManager {
    void startScan(String[] filters, long time);

    void stopScan();

    void connectDevice(String devAddress, long timeout);

    void disconnectDevice();

    boolean isConnected();

    void getDeviceInfo();

    void getBatteryState();

    void startSwiper(int cardMode, String amount, int time, String transLogNo);

    void cancelSwiper();

    void updateMainKey(int type, String key);

    void updateWorkingKey(String macKey, String desKey, String pinKey);

    void getPinBlock(int cardMode, int keyMode);

    void calcMac(String data);

    void getEncryptionData();

    void getShowQRCode(String qrOrderId, int index);

    void getBackHome();
}
