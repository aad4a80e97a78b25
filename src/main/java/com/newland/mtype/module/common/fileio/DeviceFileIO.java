/*
 * Manages device files by name and reports space. open yields a java.nio FileChannel, while
 * openDirect yields a DeviceFileDirector, and close takes the same path string.
 */
package com.newland.mtype.module.common.fileio;

import com.newland.mtype.Module;

import java.nio.channels.FileChannel;

/**
 * The reader's file system: files by name, their space, and direct access to one file.
 */
public interface DeviceFileIO extends Module {
    boolean exists(String fileName);

    int totalSpace();

    int usedSpace();

    void delete(String fileName);

    void rename(String srcFileName, String newFileName);

    FileChannel open(String path);

    DeviceFileDirector openDirect(String path);

    void close(String path);
}
