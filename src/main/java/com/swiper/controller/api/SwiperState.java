package com.swiper.controller.api;

/**
 * States of the audio-jack card reader.
 */
public enum SwiperState {
    STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING, STATE_DECODING
}
