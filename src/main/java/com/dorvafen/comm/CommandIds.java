/*
 * Holds command identifiers as int constants; each name ends in the hex spelling of its own value,
 * e.g. CMD_1D0B is 7435, which is 0x1D0B. MessageSend.encodeFrame writes a command code high byte
 * first, so 7435 goes on the wire as 0x1D then 0x0B. MessageRecv.getCommandId rebuilds the same
 * number from frame bytes 5 and 6.
 */
package com.dorvafen.comm;

public class CommandIds {
    public static final int CMD_1D0B = 7435;
    public static final int CMD_1D09 = 7433;
    public static final int CMD_1D0A = 7434;
    public static final int CMD_8019 = 32793;
    public static final int CMD_3A27 = 14887;
    public static final int CMD_3A28 = 14888;
    public static final int CMD_3A21 = 14881;
    public static final int CMD_3A22 = 14882;
    public static final int CMD_3A23 = 14883;
    public static final int CMD_3A24 = 14884;
    public static final int CMD_1A21 = 6689;
    public static final int CMD_1A22 = 6690;
    public static final int CMD_1A23 = 6691;

    public static final int CMD_D121 = 53537;
    public static final int CMD_D122 = 53538;

    public static final int CMD_1C01 = 7169;
    public static final int CMD_1C02 = 7170;
    public static final int CMD_1C03 = 7171;

    public static final int CMD_1C04 = 7172;
    public static final int CMD_1C05 = 7173;

    public static final int CMD_1C06 = 7174;
    public static final int CMD_1C07 = 7175;

    public static final int CMD_F101 = 61697;
    public static final int CMD_F102 = 61698;

    public static final int CMD_F201 = 61953;
    public static final int CMD_F202 = 61954;

    public static final int CMD_1D01 = 7425;
    public static final int CMD_1D04 = 7428;
    public static final int CMD_1D05 = 7429;
    public static final int CMD_1D08 = 7432;
}
