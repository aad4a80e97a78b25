/*
 * Builds a reset request whose P1 comes from the caller as given, with P2 fixed at 00 and an empty
 * data field.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class ResetDeviceCommand extends ApduCommand {
    public ResetDeviceCommand(String p1) {
        this.cla = "D0";
        this.ins = "00";
        this.p1 = p1;
        this.p2 = "00";
        this.data = "";
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.RESET_DEVICE;
    }

    @Override
    public String toString() {
        return "Reset Device";
    }
}
