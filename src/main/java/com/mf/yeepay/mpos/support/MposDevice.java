/*
 * Interface the payment layer uses for a connected reader. It covers string parameters, EMV AIDs
 * and CA public keys, master and working keys, MAC calculation, clock and serial number, and a
 * flow number. It also offers capability checks and access to the card reader, screen, printer and
 * store, while disconnect and destory end its use.
 */
package com.mf.yeepay.mpos.support;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A connected reader: its parameters, keys, clock, AIDs and CA keys, MAC, and its parts (card
 * reader, screen, printer, store).
 */
public interface MposDevice {
    void addParameter(DeviceParamter paramter, String value);

    void addParameters(Map<DeviceParamter, String> map);

    String getParameter(DeviceParamter paramter);

    Map<DeviceParamter, String> getParameters(List<DeviceParamter> list);

    boolean addICCParameter(byte[] aid);

    boolean addPulbicKey(byte[] rid, byte[] key);

    boolean clearAllAID();

    boolean clearAllCAPublicKey(byte[] rid);

    byte[] calMac(byte[] data);

    void destory();

    void disconnect();

    Date getDeviceDate();

    void setDeviceDate(Date date);

    String getDeviceSn();

    int getIncreaseFlowNo();

    MposLCD getLCD();

    MPosCardReader getMposCardReader();

    MposPrinter getPrinter();

    MposStore getStore();

    boolean hasLCD();

    boolean hasPinKeyboard();

    boolean hasPrinter();

    boolean isAlive();

    /**
     * Two loadMasterKey forms: one returns bytes, the other takes a check value and returns
     * success.
     */
    byte[] loadMasterKey(byte[] key);

    boolean loadMasterKey(byte[] key, byte[] checkvalue);

    boolean loadWorkingKey(MposWorkingKeyType type, byte[] key, byte[] checkvalue);
}
