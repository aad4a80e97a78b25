/*
 * Declares a port contract shaped like a file descriptor: open, configure with a baud rate and
 * options, read and write with a length and timeout, then close. Most calls return an int status.
 */
package com.newland.mtype.module.common.serialport;

import com.newland.mtype.Module;

/**
 * One of the terminal's serial ports (RS232, USB serial or the PIN-pad port).
 */
public interface SerialModule extends Module {
    int open();

    int close();

    int setconfig(int baudRate, int options, byte[] attributes);

    int read(byte[] buff, int length, int timeout);

    int write(byte[] buff, int length, int timeout);

    int ioctl(int command, byte[] argument);

    boolean clearInputBuffer(byte[] data);

    boolean isBufferEmpty(boolean checkInput);

    String getVersion();

    void selectSerialPortType(int portTypeCode);
}
