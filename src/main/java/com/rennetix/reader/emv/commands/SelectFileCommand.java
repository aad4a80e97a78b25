/*
 * Builds a select-file request from a caller P1 and file data that goes through encodeText before
 * storage; P2 is fixed at 00.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class SelectFileCommand extends ApduCommand {
    public SelectFileCommand(String p1, String data) {
        this.cla = "00";
        this.ins = "A4";
        this.p1 = p1;
        this.p2 = "00";
        this.data = encodeText(data);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.SELECT_FILE;
    }

    @Override
    public String toString() {
        return "Select File";
    }
}
