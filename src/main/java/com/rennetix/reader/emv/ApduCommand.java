/*
 * Base for command APDUs whose header and data are kept as hex text in protected fields that
 * subclasses fill. The static helpers build that data: lengthOf gives the BER length prefix, pad
 * zero-fills digit strings, encodeText turns ASCII text into hex, and encodePayload upper-cases a
 * TLV payload.
 */
package com.rennetix.reader.emv;

import com.rennetix.reader.emv.commands.CommandType;

import java.nio.charset.Charset;

/**
 * A command APDU for the EMV PIN pad: class, instruction and parameter bytes and the data field,
 * each as hex text.
 */
public abstract class ApduCommand {
    protected String cla;
    protected String ins;
    protected String p1;
    protected String p2;
    protected String data;

    public String getCla() {
        return cla;
    }

    public String getIns() {
        return ins;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public String getData() {
        return data;
    }

    /**
     * Returns null unless a subclass overrides it, so a caller must allow for null.
     */
    public CommandType getCommandType() {
        return null;
    }

    /**
     * The BER length of a hex value: one byte below 128, else 81 or 82 and the length, e.g. "0102"
     * gives "02".
     */
    protected static String lengthOf(String hex) {
        // Two hex characters make one byte, so an odd-length string rounds down; e.g. 300
        // characters give 150 bytes, which takes the 81 form "8196".
        int len = hex.length() / 2;
        if (len < 128) {
            return String.format("%02X", len);
        }
        // From 256 bytes the 82 form carries two length bytes, e.g. 300 bytes gives "82012C".
        return len < 256 ? String.format("81%02X", len) : String.format("82%04X", len);
    }

    /** Left-pads the digits with zeros to the given length. */
    protected static String pad(String digits, int length) {
        StringBuilder sb = new StringBuilder(digits);
        // A string already at or past the length comes back unchanged and is never cut; e.g.
        // pad("42", 4) gives "0042".
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** Text as the hex of its ASCII bytes. */
    protected static String encodeText(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(Charset.forName("US-ASCII"))) {
            // Masking to 0..255 makes each byte print as exactly two hex digits; e.g. "AB" gives
            // "4142".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** A TLV payload as the data field carries it: upper-case hex. */
    protected static String encodePayload(String tlvHex) {
        // Only the case changes; the text is not checked to be hex or to have an even length.
        return tlvHex.toUpperCase();
    }
}
