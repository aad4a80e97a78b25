/*
 * Builds an update-binary request in which P1, P2 and data all come from the caller and are stored
 * unchanged, with no encoding step.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class UpdateBinaryCommand extends ApduCommand {
    public UpdateBinaryCommand(String p1, String p2, String data) {
        this.cla = "00";
        this.ins = "D6";
        this.p1 = p1;
        this.p2 = p2;
        this.data = data;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.UPDATE_BINARY;
    }

    @Override
    public String toString() {
        return "Update Binary";
    }
}
