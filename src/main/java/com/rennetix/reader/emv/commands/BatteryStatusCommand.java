/*
 * Builds a battery status request whose only variable part is P1, which the caller passes in; P2
 * is fixed at 00 and data stays empty.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class BatteryStatusCommand extends ApduCommand {
    public BatteryStatusCommand(String p1) {
        this.cla = "D0";
        this.ins = "62";
        this.p1 = p1;
        this.p2 = "00";
        this.data = "";
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.BATTERY_STATUS;
    }

    @Override
    public String toString() {
        return "Battery Status";
    }
}
