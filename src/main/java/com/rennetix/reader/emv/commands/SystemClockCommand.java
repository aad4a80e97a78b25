/*
 * Builds a clock-setting request that carries either the current local date and time or, when
 * withTime is false, an empty data field.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SystemClockCommand extends ApduCommand {
    public SystemClockCommand(boolean withTime) {
        this.cla = "D0";
        this.ins = "10";
        this.p1 = "00";
        this.p2 = "00";
        String parsedData = "";
        if (withTime) {
            // The date is formatted as yyMMdd and the time as HHmmss, so 14:05:09 gives 140509;
            // the two come from separate Calendar readings.
            String date = new SimpleDateFormat("yyMMdd").format(Calendar.getInstance().getTime());
            String time = new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
            parsedData += "9A" + lengthOf(date) + date;
            parsedData += "9F21" + lengthOf(time) + time;
            // The E0 wrapper's length covers both entries, and unlike StartTransactionCommand the
            // result is stored without encodePayload.
            parsedData = "E0" + lengthOf(parsedData) + parsedData;
        }
        this.data = parsedData;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.SYSTEM_CLOCK;
    }

    @Override
    public String toString() {
        return "System Clock";
    }
}
