/*
 * Defines the K21 request that opens the card reader. The class annotation binds it to command D1
 * 01 and its result type. The extra tracks field, written as one byte by ByteSerializer, carries
 * the required-track mask.
 */
package com.newland.me.a.h.a;

import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.device.readcard.CardReadRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;

/**
 * The K21 terminal's card-reader open (0xD1 0x01): CardReadRequest's fields, with any contactless
 * card, and the tracks a swiped card must carry (mask 01 first, 02 second, 04 third; 0 none asked).
 */
@d(a = {(byte) 0xd1, 0x01}, b = K21CardReadRequest.K21CardReadResult.class)
public class K21CardReadRequest extends CardReadRequest {

    @j(a = "检查磁道", b = 6, d = 1, e = 1, h = ByteSerializer.class)
    private byte tracks;

    public K21CardReadRequest(String transformData, ModuleType[] moduleTypes, boolean onlyDetectInputReader,
                              boolean onlyDetectFallbackSwipe, int timeout) {
        // This form asks for no particular tracks, so tracks stays 0.
        super(transformData, moduleTypes, null, onlyDetectInputReader, onlyDetectFallbackSwipe, timeout);
    }

    public K21CardReadRequest(String transformData, ModuleType[] moduleTypes, boolean onlyDetectInputReader,
                              SwiperReadModel[] swiperReadModel, int timeout) {
        // Detecting only a fallback swipe is always off in this form.
        super(transformData, moduleTypes, null, onlyDetectInputReader, false, timeout);
        for (SwiperReadModel m : swiperReadModel) {
            // Each model sets the bit at its ordinal, e.g. ordinals 0 and 2 give 0x05. Repeated
            // models change nothing, and an empty array leaves the mask at 0.
            tracks |= 1 << m.ordinal();
        }
    }

    // The result type named in the class annotation. It adds nothing to CardReadResult.
    @l
    public static class K21CardReadResult extends CardReadResult {
    }

    /** An open that ended in a failure the terminal reported. */
    public static class K21CardReadFailure extends com.newland.mtypex.c.CommandResponse {
    }
}
