/*
 * Formats text for the device screen as fixed-width 21-character lines and stores the encoded
 * result as the data field.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class DisplayTextCommand extends ApduCommand {
    public static final String LINE_SEPARATOR = "|";
    private boolean withLeadingBlank;

    public DisplayTextCommand(String p1, String p2, String text) {
        this(p1, p2, text, false);
    }

    public DisplayTextCommand(String p1, String p2, String text, boolean withLeadingBlank) {
        this.cla = "D2";
        this.ins = "01";
        this.p1 = p1;
        this.p2 = p2;
        this.withLeadingBlank = withLeadingBlank;
        String lDisplayData = "";
        // With the flag set, one all-blank line comes first and the whole text is centred as a
        // single line, without splitting on |.
        if (this.withLeadingBlank) {
            lDisplayData += padRight("");
            lDisplayData += centerLine(text);
        } else {
            // The bar is escaped because split takes a regex; each piece becomes its own centred
            // 21-character line.
            for (String str : text.split("\\|")) {
                lDisplayData = lDisplayData + centerLine(str);
            }
        }
        this.data = encodeText(lDisplayData);
    }

    private static String centerLine(String line) {
        int maxChars = 21;
        // A line longer than 21 makes pad negative, so both loops skip and the line is kept as is.
        // Example: a 4-character line gives pad 17, with 8 spaces before it and 9 after.
        int pad = maxChars - line.length();
        int pad1 = pad / 2;
        int pad2 = pad1 + (pad % 2);
        for (int i = 0; i < pad1; i++) {
            line = " " + line;
        }
        for (int i = 0; i < pad2; i++) {
            line = line + " ";
        }
        return line;
    }

    /**
     * Appends spaces until the string reaches 21 characters; given an empty string, it returns a
     * full blank line.
     */
    private static String padRight(String s) {
        int maxChars = 21;
        int length = s.length();
        while (length < maxChars) {
            s = s + " ";
            length++;
        }
        return s;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.DISPLAY_TEXT;
    }

    @Override
    public String toString() {
        return "Display Text";
    }
}
