/*
 * Builds a print text request from a caller P1 and text that goes through encodeText before it
 * becomes the data field; P2 is 00.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class PrintTextCommand extends ApduCommand {
    public PrintTextCommand(String p1, String data) {
        this.cla = "D2";
        this.ins = "A1";
        this.p1 = p1;
        this.p2 = "00";
        this.data = encodeText(data);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.PRINT_TEXT;
    }

    @Override
    public String toString() {
        return "Print Text";
    }
}
