/*
 * Contactless kernel whose startQPBOC returns the resulting EmvTransInfo directly; the overloads
 * add flag, transaction type and enforcedStartup, while the shortest takes only amount and
 * timeout.
 */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.Module;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * The reader's contactless (QPBOC) kernel: one call runs the whole tap.
 */
public interface QPBOCModule extends Module {
    EmvTransInfo startQPBOC(int flag, int transType, BigDecimal amount, long timeout, TimeUnit unit);

    EmvTransInfo startQPBOC(int flag, int transType, BigDecimal amount, long timeout, TimeUnit unit,
                            boolean enforcedStartup);

    EmvTransInfo startQPBOC(BigDecimal amount, long timeout, TimeUnit unit);

    void setWorkingMode(EmvWorkingMode workingMode);
}
