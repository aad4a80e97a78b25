package com.newland.ndk.h;

/**
 * Stand-in for the Newland NDK's port numbers (com.newland.ndk.h.EM_PORT_NUM).
 */
public enum EM_PORT_NUM {
    PORT_NUM_COM1, PORT_NUM_COM2
}
