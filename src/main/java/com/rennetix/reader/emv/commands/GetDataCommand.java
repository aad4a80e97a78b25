/*
 * Builds a get-data request in which P1 and P2 both come from the caller unchanged and the data
 * field stays empty.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class GetDataCommand extends ApduCommand {
    public GetDataCommand(String p1, String p2) {
        this.cla = "00";
        this.ins = "CA";
        this.p1 = p1;
        this.p2 = p2;
        this.data = "";
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.GET_DATA;
    }

    @Override
    public String toString() {
        return "Get Data";
    }
}
