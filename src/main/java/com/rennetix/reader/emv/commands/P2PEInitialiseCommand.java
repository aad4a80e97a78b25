/*
 * Builds the fixed P2PE initialise request: all header fields are constants and the data field is
 * empty, so it takes no input.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class P2PEInitialiseCommand extends ApduCommand {
    public P2PEInitialiseCommand() {
        this.cla = "EE";
        this.ins = "E1";
        this.p1 = "00";
        this.p2 = "00";
        this.data = "";
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.P2PE_INITIALISE;
    }

    @Override
    public String toString() {
        return "P2PE Initialise";
    }
}
