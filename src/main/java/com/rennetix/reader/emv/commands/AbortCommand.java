/*
 * Builds the abort request: all four header fields are constants and the data field is empty, so
 * every instance is identical.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class AbortCommand extends ApduCommand {
    public AbortCommand() {
        this.cla = "D0";
        this.ins = "FF";
        this.p1 = "00";
        this.p2 = "00";
        this.data = "";
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.ABORT;
    }

    @Override
    public String toString() {
        return "Abort";
    }
}
