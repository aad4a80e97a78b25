/*
 * A read-only description of a reader: its serial numbers, key load flags, versions and hardware
 * features. KSN and CSN come both as raw bytes and as strings, and the PID both as raw numbers and
 * as a DeviceType. getSN and getCustomSN are separate serials.
 */
package com.newland.mtype;

/**
 * What a reader reports about itself.
 */
public interface DeviceInfo {
    String getSN();
    byte[] getKSNData();
    String getKSN();
    byte[] getCSNData();
    String getCSN();
    byte[] getPIDNums();
    String getCustomerID();
    boolean isMainkeyLoaded();
    boolean isFactoryModel();
    DeviceType getPID();
    String getModel();
    String getFirmwareVer();
    String getBootVersion();
    String getAppVer();
    String getVID();
    String getUdid();
    boolean isWorkingkeyLoaded();
    boolean isDUKPTkeyLoaded();
    boolean isSupportAudio();
    boolean isSupportLCD();
    boolean isSupportSam();
    boolean isSupportUSB();
    boolean isSupport232Port();
    boolean isSupportGPS();
    boolean isSupportPinpadPort();
    boolean isSupportCamera();
    boolean isSupportCashBox();
    boolean isSupportEthernet();
    boolean isSupportMagCard();
    boolean isSupportICCard();
    boolean isSupportQuickPass();
    boolean isSupportPrint();
    boolean isSupportOffLine();
    boolean isSupportBlueTooth();
    String getCustomSN();
}
