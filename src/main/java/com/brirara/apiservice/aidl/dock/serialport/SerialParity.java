/*
 * Parity options for a serial port, each given as a fixed int code.
 */
package com.brirara.apiservice.aidl.dock.serialport;

public interface SerialParity {
    int EVEN = 69;
    int ODD = 79;
    int NOPAR = 78;
}
