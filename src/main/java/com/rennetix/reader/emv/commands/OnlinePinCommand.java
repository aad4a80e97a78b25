/*
 * Builds an online PIN request from four caller values, each appended as tag, lengthOf, value in a
 * fixed order and wrapped under E0; the result is stored without encodePayload.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class OnlinePinCommand extends ApduCommand {
    public OnlinePinCommand(String pan, String track2, String pinBlock, String currencyCode) {
        this.cla = "DE";
        this.ins = "D6";
        this.p1 = "01";
        this.p2 = "00";
        // Dots are stripped before pad with 12 is applied, so an input of 10.50 reaches pad as
        // 1050.
        String pan1 = pan.replace(".", "");
        String pan2 = pad(pan1, 12);
        String parsedData = "9F02" + lengthOf(pan2) + pan2;
        parsedData += "50" + lengthOf(track2) + track2;
        parsedData += "DFAE22" + lengthOf(pinBlock) + pinBlock;
        parsedData += "5F2A" + lengthOf(currencyCode) + currencyCode;
        this.data = "E0" + lengthOf(parsedData) + parsedData;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.ONLINE_PIN;
    }

    @Override
    public String toString() {
        return "Online Pin";
    }
}
