/*
 * Builds a keyboard status request whose P1 comes from the caller as given, with P2 fixed at 00
 * and an empty data field.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class KeyboardStatusCommand extends ApduCommand {
    public KeyboardStatusCommand(String p1) {
        this.cla = "D0";
        this.ins = "61";
        this.p1 = p1;
        this.p2 = "00";
        this.data = "";
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.KEYBOARD_STATUS;
    }

    @Override
    public String toString() {
        return "KeyBoard Status";
    }
}
