/*
 * Encodes a read offset into P1 and P2 as decimal text and sends no data field.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class ReadBinaryCommand extends ApduCommand {
    public ReadBinaryCommand(int position) {
        this.cla = "00";
        this.ins = "B0";
        int i = 0;
        int j = 0;
        // Offsets up to 32767 split into a high byte in P1 and a low byte in P2, so 300 gives P1 1
        // and P2 44. Larger offsets, up to 8388607, put 128 plus bits 16-23 in P1 and bits 8-15 in
        // P2.
        if (position <= 32767) {
            i = (position >> 8) & 255;
            j = position & 255;
        } else if (position > 32767 && position <= 8388607) {
            // Larger offsets set the high bit of P1
            i = (128 + ((position >> 16) & 255));
            j = ((position >> 8) & 255);
        }
        this.p1 = "" + i;
        this.p2 = "" + j;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.READ_BINARY;
    }

    @Override
    public String toString() {
        return "Read Binary";
    }
}
