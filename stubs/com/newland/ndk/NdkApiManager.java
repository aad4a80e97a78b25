package com.newland.ndk;

/**
 * Stand-in for the Newland NDK's entry (com.newland.ndk.NdkApiManager, native on the terminal):
 * one per process, handing out its serial ports and its key store.
 */
public class NdkApiManager {
    private static final NdkApiManager INSTANCE = new NdkApiManager();
    private final SerialModule serialPort = new SerialModule();
    private final SecN secN = new SecN();

    public static NdkApiManager getNdkApiManager() {
        return INSTANCE;
    }

    public SerialModule getSerialPort() {
        return serialPort;
    }

    public SecN getSecN() {
        return secN;
    }
}
