/*
 * Builds an image configuration request from a caller-supplied P1 and a text payload; the payload
 * goes through the inherited encodeText before it is stored as the data field.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class ConfigureImageCommand extends ApduCommand {
    public ConfigureImageCommand(String p1, String data) {
        this.cla = "D2";
        this.ins = "B0";
        this.p1 = p1;
        this.p2 = "00";
        this.data = encodeText(data);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.CONFIGURE_IMAGE;
    }

    @Override
    public String toString() {
        return "Configure Image";
    }
}
