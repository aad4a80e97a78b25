package com.gardazo.xnpos.bluetoothUtil;

/**
 * The Bluetooth link's connection state, shared by the connect thread (which sets it as the socket
 * connects or fails), the socket's reader thread and the link that waits on it.
 */
public class d {

    public enum a_2 {
        NOCONNECT, CONNECTING, CONNECTED, CONNECTED_FAIL, DISCONNECTED
    }

    private static volatile a_2 state = a_2.NOCONNECT;

    /** Sets the state. */
    public static void a(a_2 newState) {
        state = newState;
    }

    /** The state. */
    public static a_2 d() {
        return state;
    }
}
