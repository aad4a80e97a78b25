/*
 * Builds the request that opens the card readers and decodes which reader found a card. READERS is
 * the one table that links reader modules to bit positions. readerMask sets bit i for each module
 * found at READERS[i], and readers turns a mask back into modules in that table's order.
 * Contactless card kinds become a second mask, built from their ordinals. CardReadResult reads the
 * reader mask and the card kind, and getResult combines the decoded readers with that kind.
 */
package com.newland.me.device.readcard;

import com.newland.me.a.serializer.BooleanSerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.RFCardTypeSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the card readers (0xD1 0x01) and waits for a card; ReadConfigReply (0xD1 0x02) closes
 * them. Readers and contactless kinds go as bit masks: swiper 0x01, IC slot 0x02, contactless
 * 0x04; type A 0x01, type B 0x02, Mifare One 0x04.
 */
@d(a = {(byte) 0xd1, 0x01}, b = CardReadRequest.CardReadResult.class)
public class CardReadRequest extends b_2 {

    // Each module's position in this array is its bit number, so reordering the array changes both
    // the bits sent and how answers are decoded.
    static final ModuleType[] READERS = {ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARDREADER,
            ModuleType.COMMON_RFCARDREADER};

    @j(a = "读卡器", b = 0, d = 1, e = 1, h = ByteSerializer.class)
    private byte readers;

    @j(a = "非接卡类型", b = 1, d = 1, e = 1, h = ByteSerializer.class)
    private byte rfCardTypes;

    @j(a = "只检测插卡", b = 2, d = 1, e = 1, h = BooleanSerializer.class)
    private boolean onlyDetectInputReader;

    @j(a = "降级刷卡", b = 3, d = 1, e = 1, h = BooleanSerializer.class)
    private boolean onlyDetectFallbackSwipe;

    @j(a = "超时时间", b = 4, d = 1, e = 1, h = IntegerSerializer.class)
    private int timeout;

    @j(a = "显示内容", b = 5, d = 128, h = StringSerializer.class)
    private String showMsg;

    // showMsg is stored as given, even when null. Both masks are built from the arrays, and a null
    // array gives 0.
    public CardReadRequest(String showMsg, ModuleType[] moduleTypes, RFCardType[] rfCardTypes,
                           boolean onlyDetectInputReader, boolean onlyDetectFallbackSwipe, int timeout) {
        this.showMsg = showMsg;
        this.readers = (byte) readerMask(moduleTypes);
        // Each contactless kind sets the bit numbered by its ordinal, so the bits follow the
        // declaration order of RFCardType. For example, kinds at ordinals 0 and 2 give 1 | 4 = 5.
        int rf = 0;
        if (rfCardTypes != null) {
            for (RFCardType t : rfCardTypes) {
                rf |= 1 << t.ordinal();
            }
        }
        // The cast keeps only the low eight bits.
        this.rfCardTypes = (byte) rf;
        this.onlyDetectInputReader = onlyDetectInputReader;
        this.onlyDetectFallbackSwipe = onlyDetectFallbackSwipe;
        this.timeout = timeout;
    }

    // Modules that are not in READERS add no bit, and repeated modules set the same bit again. For
    // example, {COMMON_ICCARDREADER, COMMON_RFCARDREADER} gives 2 | 4 = 6.
    static int readerMask(ModuleType[] moduleTypes) {
        int mask = 0;
        if (moduleTypes != null) {
            for (ModuleType t : moduleTypes) {
                for (int i = 0; i < READERS.length; i++) {
                    if (READERS[i] == t) {
                        mask |= 1 << i;
                    }
                }
            }
        }
        return mask;
    }

    // Only bits 0 to 2 are tested, so higher bits are ignored. A mask of 6 gives
    // [COMMON_ICCARDREADER, COMMON_RFCARDREADER], and a mask of 0 gives an empty array.
    static ModuleType[] readers(int mask) {
        List<ModuleType> list = new ArrayList<ModuleType>();
        for (int i = 0; i < READERS.length; i++) {
            if ((mask & (1 << i)) != 0) {
                list.add(READERS[i]);
            }
        }
        return list.toArray(new ModuleType[0]);
    }

    /**
     * The readers that found a card and, for a contactless card, its kind.
     */
    @l
    public static class CardReadResult extends c {
        @j(a = "检测到卡的读卡器", b = 0, d = 1, e = 1, h = ByteSerializer.class)
        private byte readers;

        @j(a = "非接卡类型", b = 1, d = 1, h = RFCardTypeSerializer.class)
        private RFCardType rfCardType;

        /**
         * Passes the readers field to the static readers method, decoding it again on every call.
         * A byte with its top bit set widens to a negative int, but that is harmless because only
         * bits 0 to 2 are tested.
         */
        public ModuleType[] getReaderTypes() {
            return readers(readers);
        }

        /**
         * Builds a new result on every call from the decoded readers and the card kind as it was
         * read.
         */
        public OpenCardReaderResult getResult() {
            return new OpenCardReaderResult(getReaderTypes(), rfCardType);
        }
    }
}
