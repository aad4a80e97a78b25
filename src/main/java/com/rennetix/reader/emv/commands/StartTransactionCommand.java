/*
 * Builds a start-transaction request from pan, amt and the current clock: each value is written as
 * tag, lengthOf, value, the whole is wrapped under E0, and the result goes through encodePayload.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StartTransactionCommand extends ApduCommand {
    public StartTransactionCommand(String pan, String amt, String currencyCode) {
        this.cla = "DE";
        this.ins = "D1";
        this.p1 = "00";
        this.p2 = "00";
        // Dots are removed before pad with 12 is applied, so 12.34 reaches pad as 1234.
        String pan2 = pan.replace(".", "");
        pan2 = pad(pan2, 12);
        // Date and time each take their own Calendar reading, so a call right at midnight can pair
        // one day's date with the next reading's time.
        String date = new SimpleDateFormat("yyMMdd").format(Calendar.getInstance().getTime());
        String time = new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
        String data = "9F02" + lengthOf(pan2) + pan2;
        data += "9A" + lengthOf(date) + date;
        data += "9F21" + lengthOf(time) + time;
        data += "9C" + lengthOf(amt) + amt;
        // The currency entry and the DFA204 entry are constants that never vary with the
        // arguments.
        data += "5F2A" + lengthOf("0356") + "0356";
        String encryptedMsg = "DFA204" + lengthOf("01") + "01";
        data += encryptedMsg;
        data = "E0" + lengthOf(data) + data;
        this.data = encodePayload(data);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.START_TRANSACTION;
    }

    @Override
    public String toString() {
        return "Start Transaction";
    }
}
