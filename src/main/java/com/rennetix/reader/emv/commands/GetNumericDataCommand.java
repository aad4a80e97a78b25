/*
 * Builds a numeric-data request whose data nests two tagged entries inside an E0 wrapper: the pan,
 * after pad with 12, under DFA206, and the fixed protocol 0602 under DFA207.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class GetNumericDataCommand extends ApduCommand {
    public GetNumericDataCommand(String p2, String pan) {
        this.cla = "D2";
        this.ins = "04";
        this.p1 = "00";
        this.p2 = p2;
        String paddedPan = pad(pan, 12);
        String edsData = "DFA206" + lengthOf(paddedPan) + paddedPan;
        String protocol = "0602";
        edsData += "DFA207" + lengthOf(protocol) + protocol;
        // The E0 length covers both inner entries, and the wrapped string goes through
        // encodePayload before it is stored.
        this.data = encodePayload("E0" + lengthOf(edsData) + edsData);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.GET_NUMERIC_DATA;
    }

    @Override
    public String toString() {
        return "Get Numeric Data";
    }
}
