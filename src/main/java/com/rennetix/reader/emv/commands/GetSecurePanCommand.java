/*
 * Builds a secure-PAN request from a caller P2 and a pan: the result of pad with 12 is tagged
 * DFA206, wrapped under E0 with its length, then passed through encodePayload.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class GetSecurePanCommand extends ApduCommand {
    public GetSecurePanCommand(String p2, String pan) {
        this.cla = "D2";
        this.ins = "5A";
        this.p1 = "00";
        this.p2 = p2;
        String paddedPan = pad(pan, 12);
        String data = "DFA206" + lengthOf(paddedPan) + paddedPan;
        this.data = encodePayload("E0" + lengthOf(data) + data);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.GET_SECURE_PAN;
    }

    @Override
    public String toString() {
        return "Get Secure Pan";
    }
}
