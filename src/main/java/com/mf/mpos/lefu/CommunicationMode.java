/*
 * Two communication modes, duplex and master-slave; the constants carry no fields.
 */
package com.mf.mpos.lefu;

public enum CommunicationMode {
    MODE_DUPLEX,
    MODE_MASTERSLAVE;

    private CommunicationMode() {
    }
}
