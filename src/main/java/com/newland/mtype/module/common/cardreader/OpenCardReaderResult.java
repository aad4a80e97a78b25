/*
 * Pairs the array of reader types that responded with the contactless card type. References are
 * kept exactly as given, and the array is not copied.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.rfcard.RFCardType;

/**
 * Which reader found the card (and which kind of contactless card it is).
 */
public class OpenCardReaderResult {
    private final ModuleType[] responseCardTypes;
    private final RFCardType rfCardType;

    public OpenCardReaderResult(ModuleType[] responseCardTypes, RFCardType rfCardType) {
        this.responseCardTypes = responseCardTypes;
        this.rfCardType = rfCardType;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this result.
     */
    public ModuleType[] getResponseCardTypes() {
        return responseCardTypes;
    }

    public RFCardType getRFCardType() {
        return rfCardType;
    }
}
