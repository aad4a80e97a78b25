/*
 * Builds the fixed get-configuration request: all four header fields are constants and the data
 * field is empty, so it needs no input.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class GetConfigurationCommand extends ApduCommand {
    public GetConfigurationCommand() {
        this.cla = "D0";
        this.ins = "01";
        this.p1 = "00";
        this.p2 = "00";
        this.data = "";
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.GET_CONFIGURATION;
    }

    @Override
    public String toString() {
        return "Get Configuration";
    }
}
