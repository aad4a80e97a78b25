// Stand-in for com.yeepay.mpos.money.manager.PosManagerListener, the callbacks of Yeepay's mPOS
// SDK (not served by any registry): the ones com.mf.mpos.ybzf.YeepayPosManager calls.
package com.yeepay.mpos.money.manager;

import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.Map;

public interface PosManagerListener {
    void onDeviceListRefresh(List<BluetoothDevice> devices);

    void onDeviceConnected();

    void onDeviceConnectedFailed();

    void onDeviceDisconnected();

    void onReturnDeviceInfo(Map<String, String> deviceInfo);

    void onBatteryElectricity(String battery);

    void onWaitingForCardSwipe();

    void onDetectedCard(int cardType);

    void onNeedInsertICCard();

    void onReturnCardInfo(Map<String, String> cardInfo);

    void onEncryptPin(String pinBlock);

    void onPinMac(String mac, String macRandom);

    void onEncryptionData(String terminalType, String snNumber, String randomFactor, String result, String appVersion);

    void onPressCancelKey();

    void onTimeout();

    void onError(int errorCode);

    void onUpdateMasterKey(boolean success);

    void onUpdateWorkingKey(boolean success);

    void onDevQrcode(boolean success);

    void onBackMposHome(boolean success);

    void onPBOCSecondResult(String result);
}
