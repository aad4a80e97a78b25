/*
 * Looks up track-data algorithms by name in a fixed table.
 */
package com.newland.me;

import com.newland.mtype.module.common.swiper.MSDAlgorithm;

import java.util.HashMap;
import java.util.Map;

/**
 * The track-data algorithms the reader knows by name ("BY_UNIONPAY_MODEL": UnionPay's, 8 bytes of
 * the track encrypted with the data key).
 */
public final class SupportMSDAlgorithm {
    private static final Map<String, MSDAlgorithm> BY_NAME = new HashMap<String, MSDAlgorithm>();

    static {
        BY_NAME.put("BY_UNIONPAY_MODEL", MSDAlgorithm.ECB_TDES);
    }

    /**
     * No instances are made; the class only holds the static table.
     */
    private SupportMSDAlgorithm() {
    }

    /**
     * Matching is exact and case-sensitive, and unknown or null names give null.
     */
    public static MSDAlgorithm getMSDAlgorithm(String name) {
        return BY_NAME.get(name);
    }
}
