package com.brirara.apiservice.aidl.dock;

/**
 * These strings are values compared by the service, so changing the text changes which port is
 * meant.
 */
public interface PortTypes {

    /**
     * The WIFI communication port.<br>
     *
     */
    String PORT_WIFI = "WIFI";

    /**
     * The Bluetooth communication port.<br>
     *
     */
    String PORT_BT = "BT";
}
