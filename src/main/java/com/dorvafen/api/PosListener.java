/*
 * Receives the reader's answers asynchronously. Every method is abstract, so an implementation
 * must supply all of them, even callbacks for requests it never makes.
 */
package com.dorvafen.api;

import android.bluetooth.BluetoothDevice;

import com.dorvafen.model.CardInfo;
import com.dorvafen.model.DeviceInfo;

/**
 * Results of IPosManager's calls, one callback each; onError(type, message) for any failure.
 */
public interface PosListener {
    void onDeviceFound(BluetoothDevice device);

    void onConnected();

    void onDisconnected();

    /**
     * One failure path is shared by every request, so the method alone does not tell a handler
     * which call failed.
     */
    void onError(int type, String message);

    void onDeviceInfo(DeviceInfo info);

    void onTransportSessionKey(String data);

    void onMasterKeyUpdated();

    void onWorkingKeyUpdated();

    void onAidAdded();

    void onRidAdded();

    void onCardNumber(String pan);

    void onBatteryStatus(boolean enough);

    void onCardRead(CardInfo info);

    void onInputInfo(String input);

    void onIcCardWriteback(boolean success);

    void onTradeCancelled();

    void onMacCalculated(String mac);

    void onFirmwareUpdated();

    /**
     * Progress arrives as a float; its scale is not fixed here.
     */
    void onUpdateProgress(float progress);

    void onQRCodeGenerated();

    void onTransactionInfoSet();

    void onTransactionInfo(String info);
}
