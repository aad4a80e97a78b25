/*
 * Waits for a card at the swiper, IC slot or contactless field. The returning open gives an
 * OpenCardReaderResult, while the listener form reports an OpenCardReaderEvent instead. Callers
 * can query which reader types are supported and which were used last, cancel a pending wait, or
 * close the reader.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.rfcard.RFCardType;

import java.util.concurrent.TimeUnit;

/**
 * Waits for a card at the reader's swiper, IC slot or contactless field.
 */
public interface CardReader extends Module {
    ModuleType[] getSupportCardReaderModule();

    void cancelCardRead();

    void closeCardReader();

    ModuleType[] getLastReaderTypes();

    OpenCardReaderResult openCardReader(String showMsg, ModuleType[] moduleTypes, RFCardType[] rfCardTypes,
                                        boolean onlyDetectInputReader, boolean onlyDetectFallbackSwipe,
                                        long timeout, TimeUnit timeoutUnit);

    void openCardReader(String showMsg, ModuleType[] moduleTypes, RFCardType[] rfCardTypes,
                        boolean onlyDetectInputReader, boolean onlyDetectFallbackSwipe,
                        long timeout, TimeUnit timeoutUnit, DeviceEventListener<OpenCardReaderEvent> listener);
}
