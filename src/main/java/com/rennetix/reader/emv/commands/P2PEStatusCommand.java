/*
 * Builds the fixed P2PE status request: all header fields are constants and the data field is
 * empty, so it takes no input.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class P2PEStatusCommand extends ApduCommand {
    public P2PEStatusCommand() {
        this.cla = "EE";
        this.ins = "E0";
        this.p1 = "00";
        this.p2 = "00";
        this.data = "";
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.P2PE_STATUS;
    }

    @Override
    public String toString() {
        return "P2PE Status";
    }
}
