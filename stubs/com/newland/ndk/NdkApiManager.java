package com.newland.ndk;

/**
 * Stand-in for the Newland NDK's entry (com.newland.ndk.NdkApiManager, native on the terminal):
 * one per process, handing out its serial ports.
 */
public class NdkApiManager {
    private static final NdkApiManager INSTANCE = new NdkApiManager();
    private final SerialModule serialPort = new SerialModule();

    public static NdkApiManager getNdkApiManager() {
        return INSTANCE;
    }

    public SerialModule getSerialPort() {
        return serialPort;
    }
}
