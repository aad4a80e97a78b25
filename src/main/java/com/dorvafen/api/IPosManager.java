/*
 * Commands a client issues to the reader. Every method except isConnected returns void, so results
 * and failures come back later through PosListener rather than from the call itself. A caller must
 * not assume an operation has finished when its method returns.
 */
package com.dorvafen.api;

import com.dorvafen.model.InputInfoRequest;
import com.dorvafen.model.OnlineResponse;
import com.dorvafen.model.ReadCardRequest;

/**
 * The reader as a payment client drives it; each call answers through PosListener.
 */
public interface IPosManager {
    void scanBlueDevice(int timeout);

    void stopScan();

    void connectBluetoothDevice(String identifier);

    /**
     * The one synchronous query here: it answers directly, with no callback.
     */
    boolean isConnected();

    void disconnectDevice();

    void getDeviceInfo();

    void getTransportSessionKey(String rsaModuleData);

    void updateMasterKey(String key);

    void updateWorkingKey(String key);

    void addAid(String aid);

    void addRid(String rid);

    void getCardNumber(int timeout);

    void getCurrentBatteryStatus();

    void readCard(ReadCardRequest param);

    void getInputInfoFromKB(InputInfoRequest param);

    void displayTextOnScreen(int line, String text);

    void icCardWriteback(OnlineResponse param);

    void cancelTrade();

    void calculateMac(String data);

    void updateFirmware(String filePath);

    void generateQRCode(int type, String content);

    void setTransactionInfo(String transactionInfo);

    void getTransactionInfo();
}
