/*
 * Packs a map of tag-to-value strings into the data field for continuing a transaction, with no
 * encodePayload step.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;
import java.util.Map;

public class ContinueTransactionCommand extends ApduCommand {
    public ContinueTransactionCommand(Map<String, String> continueTransactionParams) {
        this.cla = "DE";
        this.ins = "D2";
        this.p1 = "00";
        this.p2 = "00";
        String parsedData = "";
        // Each entry is written as tag, lengthOf(value), value, in the map's iteration order, so
        // the order depends on the map type passed in; an empty map leaves only the E0 wrapper.
        for (String tag : continueTransactionParams.keySet()) {
            String value = continueTransactionParams.get(tag);
            parsedData += tag + lengthOf(value) + value;
        }
        this.data = "E0" + lengthOf(parsedData) + parsedData;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.CONTINUE_TRANSCTION;
    }

    @Override
    public String toString() {
        return "Continue Transaction";
    }
}
