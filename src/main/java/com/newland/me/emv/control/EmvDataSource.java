/*
 * Declares reads and writes of tag values and tag data buffers, plus queries for state, version,
 * serial number, status codes and whether it is closed.
 */
package com.newland.me.emv.control;

public interface EmvDataSource {
    int readTagValue(int tag);
    int writeTagData(byte[] value, int offset);
    int setTagValue(int tag, int value);
    int readTagData(byte[] buffer, int offset);

    int getState();
    String getVersion();
    String getSerialNumber();
    int getStatusCode(int i);
    boolean isClosed();
}
