/*
 * Extends CardReader with three opens that report only through a K21CardReaderEvent listener: one
 * taking transformData, one whose order comes from a SearchCardRule, and one that also checks
 * track data against SwiperReadModel choices.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.swiper.SwiperReadModel;

import java.util.concurrent.TimeUnit;

/**
 * The K21 terminal's card reader: also opens with a search rule, or checks the swiped tracks.
 */
public interface K21CardReader extends CardReader {
    void openCardReader(String transformData, ModuleType[] moduleTypes, boolean onlyDetectInputReader,
                        boolean onlyDetectFallbackSwipe, long timeout, TimeUnit timeoutUnit,
                        DeviceEventListener<K21CardReaderEvent> listener);

    /**
     * Unlike the other opens, this one takes neither a text argument nor an onlyDetectInputReader
     * flag; searchCardRule sets which reader is tried first.
     */
    void openCardReader(ModuleType[] moduleTypes, boolean onlyDetectFallbackSwipe, long timeout, TimeUnit timeoutUnit,
                        DeviceEventListener<K21CardReaderEvent> listener, SearchCardRule searchCardRule);

    /**
     * Track checking is driven by the swiperReadModel array, and the result still arrives only
     * through the listener.
     */
    void openCardReaderAndCheckTrackData(String transformData, ModuleType[] moduleTypes,
                                         boolean onlyDetectInputModuleTypes, SwiperReadModel[] swiperReadModel,
                                         long timeout, TimeUnit timeoutUnit,
                                         DeviceEventListener<K21CardReaderEvent> listener);
}
