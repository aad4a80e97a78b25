/*
 * Adds to Swiper one call that turns IC-card track text, a clear PIN block, a working key and an
 * algorithm into a SwipResult.
 */
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.module.common.pin.WorkingKey;

/**
 * The K21 terminal's swiper: also works out the track random and MAC of an IC card's track data.
 */
public interface K21Swiper extends Swiper {
    SwipResult calculateTrackData(String iccTrack, String clearPinBlock, WorkingKey pinWorkingKey, MSDAlgorithm algorithm);
}
