/*
 * Builds a stream-binary request whose data is the caller's string stored as given; P1 is fixed at
 * 01 and P2 at 00.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class StreamBinaryCommand extends ApduCommand {
    public StreamBinaryCommand(String data) {
        this.cla = "00";
        this.ins = "D7";
        this.p1 = "01";
        this.p2 = "00";
        this.data = data;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.STREAM_BINARY;
    }

    @Override
    public String toString() {
        return "Stream Binary";
    }
}
