/*
 * A handle on one open device file with a settable position. Because it extends Closeable, it can
 * be used in try-with-resources.
 */
package com.newland.mtype.module.common.fileio;

import java.io.Closeable;

/**
 * One file of the reader opened for direct access: its handle, length and position.
 */
public interface DeviceFileDirector extends Closeable {
    int getHandler();

    String getName();

    int getPos();

    void setPos(int pos);

    int length();

    int read(byte[] buffer);

    void write(byte[] buffer);
}
