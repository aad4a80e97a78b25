/*
 * Builds a put-data request in which P1, P2 and data all come from the caller and are stored as
 * given, with no encoding.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class PutDataCommand extends ApduCommand {
    public PutDataCommand(String p1, String p2, String data) {
        this.cla = "00";
        this.ins = "DA";
        this.p1 = p1;
        this.p2 = p2;
        this.data = data;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.PUT_DATA;
    }

    @Override
    public String toString() {
        return "Put Data";
    }
}
