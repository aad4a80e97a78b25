package com.gardazo.xnpos.bluetooth2mode;

/** The states of the two-mode Bluetooth connection (the connection service holds the current one). */
public class BluetoothStatus {

    public enum ConnState {
        NOCONNECT, CONNECTING, CONNECTED, CONNECTED_FAIL, DISCONNECTED
    }
}
