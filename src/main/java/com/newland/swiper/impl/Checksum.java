/*
 * XOR over a byte range, which SignalUtils.decode uses to check each packet between its start byte
 * and its check byte.
 */
package com.newland.swiper.impl;

/**
 * XOR check byte of a packet.
 */
final class Checksum {
    private Checksum() {
    }

    /** XOR of data[from] up to, not including, data[to]. */
    static byte compute(byte[] data, int from, int to) {
        // An empty range, from not below to, gives 0.
        byte x = 0;
        for (int i = from; i < to; i++) {
            x ^= data[i];
        }
        return x;
    }
}
