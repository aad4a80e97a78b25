/*
 * Builds a P2PE encrypted-data request whose data field is the caller's string stored exactly as
 * given, with no encoding or length wrapping here.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class P2PEGetEncryptedDataCommand extends ApduCommand {
    public P2PEGetEncryptedDataCommand(String data) {
        this.cla = "EE";
        this.ins = "E3";
        this.p1 = "00";
        this.p2 = "00";
        this.data = data;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.P2PE_GET_ENCRYPTED_DATA;
    }

    @Override
    public String toString() {
        return "P2PE Get Encrypted Data";
    }
}
