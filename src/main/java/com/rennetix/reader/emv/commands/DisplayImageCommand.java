/*
 * Builds a display image request in which the caller picks P2 and supplies the data, which goes
 * through encodeText; P1 is fixed at 00.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class DisplayImageCommand extends ApduCommand {
    public DisplayImageCommand(String p2, String data) {
        this.cla = "D2";
        this.ins = "10";
        this.p1 = "00";
        this.p2 = p2;
        this.data = encodeText(data);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.DISPLAY_IMAGE;
    }

    @Override
    public String toString() {
        return "Display Image";
    }
}
