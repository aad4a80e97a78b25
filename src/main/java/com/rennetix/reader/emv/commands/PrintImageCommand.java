/*
 * Builds a print image request whose data is stored exactly as passed in, whereas PrintTextCommand
 * runs its data through encodeText first.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class PrintImageCommand extends ApduCommand {
    public PrintImageCommand(String data) {
        this.cla = "D2";
        this.ins = "A2";
        this.p1 = "00";
        this.p2 = "00";
        this.data = data;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.PRINT_IMAGE;
    }

    @Override
    public String toString() {
        return "Print Image";
    }
}
