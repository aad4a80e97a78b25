/*
 * Reads the last swipe either plainly, by chosen tracks, or encrypted with a PIN working key and
 * algorithm; one overload also takes key-loader bytes. Every path returns a SwipResult.
 */
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.pin.WorkingKey;

/**
 * The reader's magnetic stripe reader: the last swiped card's tracks, plain or encrypted.
 */
public interface Swiper extends Module {
    SwipResult readEncryptResult(SwiperReadModel[] modes, WorkingKey pinKey, MSDAlgorithm macArith);

    SwipResult readEncryptResult(SwiperReadModel[] modes, WorkingKey pinKey, byte[] keyLoaderBytes,
                                 MSDAlgorithm trackDataArith);

    SwipResult readPlainResult(SwiperReadModel[] modes);
}
