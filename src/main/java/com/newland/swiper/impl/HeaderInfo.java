/*
 * Mutable result holder whose level starts at -1, so an unfilled result reads as no header.
 */
package com.newland.swiper.impl;

/**
 * Result of looking for a frame's header in audio samples: level >= 0 is where it starts,
 * negative when there is none; frameType the kind of frame it announces.
 */
final class HeaderInfo {
    int level = -1;
    int frameType;
}
