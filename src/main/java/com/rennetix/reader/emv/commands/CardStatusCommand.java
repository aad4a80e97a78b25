/*
 * Builds a card status request whose P1 comes from the caller as given, with P2 fixed at 00 and an
 * empty data field.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class CardStatusCommand extends ApduCommand {
    public CardStatusCommand(String p1) {
        this.cla = "D0";
        this.ins = "60";
        this.p1 = p1;
        this.p2 = "00";
        this.data = "";
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.CARD_STATUS;
    }

    @Override
    public String toString() {
        return "Card Status";
    }
}
