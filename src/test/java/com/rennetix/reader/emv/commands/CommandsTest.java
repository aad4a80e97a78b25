/*
 * Checks that two reader commands produce the expected class and instruction bytes and hex data,
 * decoding hex back to bytes wherever text has to be compared.
 */
package com.rennetix.reader.emv.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandsTest {

    @Test
    public void startTransactionBuildsTheE0Template() {
        StartTransactionCommand c = new StartTransactionCommand("12.50", "01", "0840");
        assertEquals("DE", c.getCla());
        assertEquals("D1", c.getIns());
        assertEquals(CommandType.START_TRANSACTION, c.getCommandType());
        String d = c.getData();
        // E0, the BER length of the whole template, then the amount padded to 12 digits
        assertTrue(d.startsWith("E0"));
        // The length byte after E0 must equal the total byte count less the two bytes of tag and
        // length, which is the single-byte BER form.
        assertEquals(d.length() / 2 - 2, Integer.parseInt(d.substring(2, 4), 16));
        assertTrue(d.startsWith("9F0206000000001250", 4));
        assertTrue(d.endsWith("5F2A020356DFA2040101"));
    }

    @Test
    public void displayTextCentresEachLineIn21Characters() {
        DisplayTextCommand c = new DisplayTextCommand("00", "00", "PAY|12.50");
        assertEquals("D2", c.getCla());
        String text = new String(hex(c.getData()));
        // Each pipe-separated line is centred in 21 characters: "PAY" gets 9 spaces on each side
        // and "12.50" gets 8.
        assertEquals("         PAY         " + "        12.50        ", text);
    }

    /**
     * Each pair of hex digits becomes one byte, and an odd trailing digit is ignored.
     */
    static byte[] hex(String s) {
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return r;
    }
}
