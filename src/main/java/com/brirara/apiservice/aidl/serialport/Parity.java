/*
 * Parity modes, each given as a plain int code.
 */
package com.brirara.apiservice.aidl.serialport;

/**
 * Defines parity
 */
public interface Parity {
    int NOPAR = 78;
    int EVEN = 69;
    int ODD = 79;
}
