package com.swiper.controller.api;

/**
 * Callbacks of the audio-jack card reader.
 */
public interface SwiperListener {
    void onWaitingForDevice();

    void onDeviceReady();

    void onResponse(byte[] data, int resent);

    void onError(int code, String message);

    void onDevicePlugged();

    void onDeviceUnplugged();

    void onDeviceDisconnected();

    void onDetectFailed();

    void onSendFailed(int attempts);
}
