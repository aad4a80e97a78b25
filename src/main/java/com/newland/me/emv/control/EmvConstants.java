/*
 * Groups integer, byte and tag constants for the EMV control code: single-bit and two-bit masks,
 * three sets of tag numbers, error, result and return codes, state numbers and a config-key enum.
 * The class holds no instance state and no methods; everything is a static final field or sits in
 * a nested holder class, and static blocks fill the three tag sets when the class is first loaded.
 * Several nested classes repeat the same values under different names, so a bare int cannot tell
 * which group it came from.
 */
package com.newland.me.emv.control;

import java.util.HashSet;
import java.util.Set;

public class EmvConstants {
    // bit masks
    public static final int FLAG_0080 = 0x000080;
    public static final int FLAG_0040 = 0x000040;
    public static final int FLAG_0020 = 0x000020;
    /**
     * From here on each mask has two bits set: FLAG_0180 is 0x100 | 0x80, FLAG_0101 is 0x100 |
     * 0x01 and FLAG_0280 is 0x200 | 0x80. So (value & FLAG_0180) == FLAG_0180 needs both bits,
     * while a non-zero result only shows that at least one of them is set.
     */
    public static final int FLAG_0180 = 0x000180;
    public static final int FLAG_0140 = 0x000140;
    public static final int FLAG_0120 = 0x000120;
    public static final int FLAG_0110 = 0x000110;
    public static final int FLAG_0108 = 0x000108;
    public static final int FLAG_0101 = 0x000101;
    public static final int FLAG_0280 = 0x000280;
    public static final int FLAG_0240 = 0x000240;
    public static final int FLAG_0220 = 0x000220;
    public static final int FLAG_0208 = 0x000208;

    /**
     * Holds twenty tag numbers, added by the first static block below. A HashSet keeps no order
     * and drops duplicates, so contains() is the meaningful query, and the order of the add calls
     * has no effect.
     */
    public static final Set<Integer> knownTags = new HashSet<Integer>();

    static {
        // Java runs static field initializers and static blocks in textual order, so each set is
        // created on its own line before its block fills it. A block moved above its field would
        // not compile, as a forward reference.
        knownTags.add(0x9F26);
        knownTags.add(0x9F27);
        knownTags.add(0x9F10);
        knownTags.add(0x9F37);
        knownTags.add(0x9F36);
        knownTags.add(0x95);
        knownTags.add(0x9A);
        knownTags.add(0x9C);
        knownTags.add(0x9F02);
        knownTags.add(0x5F2A);
        knownTags.add(0x82);
        knownTags.add(0x9F1A);
        knownTags.add(0x9F03);
        knownTags.add(0x9F33);
        knownTags.add(0x9F34);
        knownTags.add(0x9F35);
        knownTags.add(0x9F1E);
        knownTags.add(0x84);
        knownTags.add(0x9F09);
        knownTags.add(0x9F41);
    }

    /**
     * Every one of these six tags is also in knownTags (9F27, 9F36, 9F37, 95, 9A, 9C), so the
     * known tags outside this set number fourteen.
     */
    public static final Set<Integer> ignoredTags = new HashSet<Integer>();

    static {
        ignoredTags.add(0x9F27);
        ignoredTags.add(0x9F36);
        ignoredTags.add(0x9F37);
        ignoredTags.add(0x95);
        ignoredTags.add(0x9A);
        ignoredTags.add(0x9C);
    }

    /**
     * Twelve entries that overlap knownTags only in part: 0xB and 0xDF31 appear only here, and
     * knownTags entries such as 9F27, 9C and 9F02 are not in this set.
     */
    public static final Set<Integer> relativeTags = new HashSet<Integer>();

    static {
        relativeTags.add(0xB);
        relativeTags.add(0x9F26);
        relativeTags.add(0x9F10);
        relativeTags.add(0x9F37);
        relativeTags.add(0x9F36);
        relativeTags.add(0x95);
        relativeTags.add(0x9A);
        relativeTags.add(0x82);
        relativeTags.add(0x9F1A);
        relativeTags.add(0x9F33);
        relativeTags.add(0x9F1E);
        relativeTags.add(0xDF31);
    }

    /**
     * These are plain ints with no enum type, so any int can be passed where one is expected. The
     * -1 and -2 here share their values with ReturnCodes and ResultCodes, and the value itself
     * does not record which group produced it.
     */
    public static final class ErrorCodes {
        public static final int ERR_MINUS_13 = -13;
        public static final int ERR_MINUS_12 = -12;
        public static final int ERR_MINUS_11 = -11;

        public static final int ERR_1 = 1;
        public static final int ERR_2 = 2;
        public static final int ERR_3 = 3;
        public static final int ERR_4 = 4;
        public static final int ERR_5 = 5;
        public static final int ERR_6 = 6;
        public static final int ERR_7 = 7;
        public static final int ERR_8 = 8;
        public static final int ERR_9 = 9;
        public static final int ERR_10 = 10;
        public static final int ERR_12 = 12;

        public static final int ERR_13 = 13;

        public static final int ERR_14 = 14;

        public static final int ERR_15 = 15;

        public static final int ERR_16 = 16;

        public static final int ERR_17 = 17;

        public static final int ERR_18 = 18;
        public static final int ERR_19 = 19;

        /**
         * These sit far above the small positive codes: 0xff01 is 65281, 0xff02 is 65282 and
         * 0xff03 is 65283, all positive ints.
         */
        public static final int ERR_FF01 = 0xff01;
        public static final int ERR_FF02 = 0xff02;
        public static final int ERR_FF03 = 0xff03;

        public static final int ERR_MINUS_2 = -2;

        public static final int ERR_MINUS_1 = -1;

        /**
         * Has the same magnitude as ProcessStates.STATE_2105 (0x839 = 2105), with the sign
         * flipped.
         */
        public static final int ERR_MINUS_2105 = -2105;
    }

    /**
     * Single bits 0x01 to 0x20 that can be OR-ed together. OptionFlags below holds the same six
     * values, so a mask built from one class can be tested with the other's names.
     */
    public static final class FlagBits {
        public static final int BIT_0 = 0x01;
        public static final int BIT_1 = 0x02;
        public static final int BIT_2 = 0x04;
        public static final int BIT_3 = 0x08;
        public static final int BIT_4 = 0x10;
        public static final int BIT_5 = 0x20;
    }

    /**
     * Each name gives the bit position: BIT_4 is 1 << 4 = 0x10 and BIT_7 is 1 << 7 = 0x80.
     */
    public static final class StatusBits {
        public static final int BIT_0 = 0x01;
        public static final int BIT_1 = 0x02;
        public static final int BIT_4 = 0x10;
        public static final int BIT_5 = 0x20;
        public static final int BIT_6 = 0x40;
        public static final int BIT_7 = 0x80;
    }

    public static final class CardTypes {
        public static final int TYPE_01 = 0x1;
        public static final int TYPE_02 = 0x2;
        public static final int TYPE_03 = 0x3;
        /**
         * 0xB is decimal 11, which matches the suffix, as every other name here also does.
         */
        public static final int TYPE_11 = 0xB;
    }

    /**
     * Zero is the only non-negative value here. CODE_MINUS_1 and CODE_MINUS_2 equal
     * RESULT_MINUS_1, RESULT_MINUS_2 and the ErrorCodes entries with the same numbers.
     */
    public static final class ReturnCodes {
        public static final int CODE_MINUS_2 = -2;
        public static final int CODE_MINUS_1 = -1;
        public static final int CODE_0 = 0;
    }

    public static final class OptionFlags {
        public static final int BIT_0 = 0x01;
        public static final int BIT_1 = 0x02;
        public static final int BIT_2 = 0x04;
        public static final int BIT_3 = 0x08;
        public static final int BIT_4 = 0x10;
        public static final int BIT_5 = 0x20;
    }

    public static final class ResultCodes {
        public static final int RESULT_MINUS_1 = -1;
        public static final int RESULT_MINUS_2 = -2;
        public static final int RESULT_MINUS_3 = -3;
    }

    /**
     * ordinal() follows this declaration order, from ATC at 0 to GETDATA_TOTAL at 13, so inserting
     * or reordering an entry shifts every later ordinal.
     */
    public enum EmvConfigKey {
        ATC,
        LASTONLINE_ATC,
        PWD_RETRY,
        LOG_FMT,
        EC_BALANCE,
        EC_RESET_THRESHOLD,
        RF_BALANCE,
        EC_BALANCE_LIMIT,
        EC_SINGLE_AMOUNT_LIMIT,
        EC_LOAD_LOG_FMT,
        EC_BALANCE_SEC,
        EC_APPCURR_CODE,
        EC_SECCURR_CODE,
        GETDATA_TOTAL
    }

    /**
     * Each name ends in the decimal form of its hex value. STATE_18 is 0x12, 0x587 = 5*256 + 8*16
     * + 7 = 1415, and 0x84B = 2048 + 64 + 11 = 2123. The hex literal is what the compiler uses, so
     * keep the name matched to it when adding a state.
     */
    public static final class ProcessStates {
        public static final int STATE_1 = 0x1;
        public static final int STATE_2 = 0x2;
        public static final int STATE_3 = 0x3;
        public static final int STATE_4 = 0x4;
        public static final int STATE_5 = 0x5;
        public static final int STATE_6 = 0x6;
        public static final int STATE_7 = 0x7;
        public static final int STATE_8 = 0x8;
        public static final int STATE_9 = 0x9;
        public static final int STATE_10 = 0xA;
        public static final int STATE_11 = 0xB;
        public static final int STATE_12 = 0xC;
        public static final int STATE_13 = 0xD;
        public static final int STATE_14 = 0xE;
        public static final int STATE_15 = 0x0F;
        public static final int STATE_16 = 0x10;
        public static final int STATE_17 = 0x11;
        public static final int STATE_18 = 0x12;
        /**
         * From here the values come in runs that step by one: 1415-1416, 1440-1443, 1521-1522,
         * 1531-1532, 1822-1824, 1901-1905, 2101-2106 and 2111-2123.
         */
        public static final int STATE_1415 = 0x587;
        public static final int STATE_1416 = 0x588;
        public static final int STATE_1440 = 0x5A0;
        public static final int STATE_1441 = 0x5A1;
        public static final int STATE_1442 = 0x5A2;
        public static final int STATE_1443 = 0x5A3;

        public static final int STATE_1521 = 0x5F1;
        public static final int STATE_1522 = 0x5F2;

        public static final int STATE_1531 = 0x5FB;
        public static final int STATE_1532 = 0x5FC;

        public static final int STATE_1822 = 0x71E;
        public static final int STATE_1823 = 0x71F;
        public static final int STATE_1824 = 0x720;

        public static final int STATE_1901 = 0x76D;
        public static final int STATE_1902 = 0x76E;
        public static final int STATE_1903 = 0x76F;
        public static final int STATE_1904 = 0x770;
        public static final int STATE_1905 = 0x771;

        public static final int STATE_2101 = 0x835;
        public static final int STATE_2102 = 0x836;
        public static final int STATE_2103 = 0x837;
        public static final int STATE_2104 = 0x838;
        public static final int STATE_2105 = 0x839;
        public static final int STATE_2106 = 0x83A;
        public static final int STATE_2111 = 0x83F;
        public static final int STATE_2112 = 0x840;
        public static final int STATE_2113 = 0x841;
        public static final int STATE_2114 = 0x842;
        public static final int STATE_2115 = 0x843;
        public static final int STATE_2116 = 0x844;
        public static final int STATE_2117 = 0x845;
        public static final int STATE_2118 = 0x846;
        public static final int STATE_2119 = 0x847;
        public static final int STATE_2120 = 0x848;
        public static final int STATE_2121 = 0x849;
        public static final int STATE_2122 = 0x84A;
        public static final int STATE_2123 = 0x84B;
    }


    /**
     * Nine consecutive codes from -5000 down to -5008, well apart from the small codes in
     * ErrorCodes.
     */
    public static final class ErrorCodesExt {
        public static final int ERR_MINUS_5000 = -5000;
        public static final int ERR_MINUS_5001 = -5001;
        public static final int ERR_MINUS_5002 = -5002;
        public static final int ERR_MINUS_5003 = -5003;
        public static final int ERR_MINUS_5004 = -5004;
        public static final int ERR_MINUS_5005 = -5005;
        public static final int ERR_MINUS_5006 = -5006;
        public static final int ERR_MINUS_5007 = -5007;
        public static final int ERR_MINUS_5008 = -5008;
    }

    /**
     * Every value fits in a signed byte (the largest is 64, under 127), so none needs a cast.
     * Values repeat across the TAG_, GROUP2_ and GROUP3_ prefixes: TAG_01, GROUP2_01 and GROUP3_01
     * are all 1, so a byte read back cannot tell which name was meant.
     */
    public static final class ByteTags {
        public static final byte TAG_01 = 1;
        public static final byte TAG_02 = 2;
        public static final byte TAG_03 = 3;
        public static final byte TAG_04 = 4;
        public static final byte TAG_05 = 5;
        public static final byte TAG_06 = 6;
        public static final byte TAG_07 = 7;
        public static final byte TAG_08 = 8;
        public static final byte TAG_09 = 9;
        public static final byte TAG_10 = 10;
        public static final byte TAG_11 = 11;
        public static final byte TAG_12 = 12;
        public static final byte TAG_13 = 13;
        public static final byte TAG_14 = 14;
        public static final byte GROUP2_01 = 1;
        public static final byte GROUP2_02 = 2;
        public static final byte GROUP2_11 = 11;
        public static final byte GROUP2_33 = 33;
        public static final byte GROUP2_34 = 34;
        public static final byte GROUP2_35 = 35;
        public static final byte GROUP2_36 = 36;
        public static final byte GROUP2_10 = 10;
        public static final byte GROUP2_37 = 37;
        public static final byte GROUP2_38 = 38;
        public static final byte GROUP2_48 = 48;
        public static final byte GROUP3_01 = 1;
        public static final byte GROUP3_02 = 2;
        public static final byte GROUP3_11 = 11;
        public static final byte TAG_49 = 49;
        public static final byte TAG_50 = 50;
        public static final byte TAG_51 = 51;
        public static final byte TAG_52 = 52;
        public static final byte TAG_53 = 53;
        public static final byte TAG_54 = 54;
        public static final byte TAG_55 = 55;
        public static final byte TAG_56 = 56;
        public static final byte TAG_57 = 57;
        public static final byte TAG_64 = 64;
    }
}
