/*
 * Collects the packets one decode pass yields, with a result code where any nonzero value gives
 * status 1.
 */
package com.newland.swiper.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * The packets decoded from one frame of audio; status 0 when all were whole, resultCode why not.
 */
final class DecodedFrame {
    int resultCode;
    private final List<byte[]> packets = new ArrayList<byte[]>();

    int getStatus() {
        return resultCode == 0 ? 0 : 1;
    }

    int getCount() {
        return packets.size();
    }

    byte[] getPacket(int i) {
        // An index past the end gives null instead of throwing; a negative index still throws.
        return i < packets.size() ? packets.get(i) : null;
    }

    void add(byte[] packet) {
        packets.add(packet);
    }
}
