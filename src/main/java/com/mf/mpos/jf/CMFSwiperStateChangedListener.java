/*
 * Receives the events that CMFSwiperController raises: device plug and unplug, card detection
 * stages, decoded card data, the KSN, online-response results, timeouts, cancellation and numbered
 * errors.
 */
package com.mf.mpos.jf;

/**
 * Callbacks for card swiper state changes, passed to {@link CMFSwiperController}.
 */
public interface CMFSwiperStateChangedListener {

    /**
     * The controller always passes "0" as posResult. For magnetic reads it passes null for
     * emvData, pindata and panseq.
     */
    void onDecodeCompleted(String posResult, String ksn, String track2data,
                           int card1Lenth, int card2Lenth, int card3Lenth, String f55data,
                           String pan, String validData, String respMsg, String swipeMode,
                           String mac, String emvData, boolean blob, String pindata, String panseq);

    void onAudioDetectStart();

    void onDecodingStart();

    void onGetKsnCompleted(String ksn);

    /**
     * The controller passes 0 for an authorised online response and 1 otherwise, with both arrays
     * null.
     */
    void onICResponse(int emvResult, byte[] scriptResult, byte[] emvAidSend);

    /**
     * 连接超时.
     */
    void onConnectTimeout();

    void onDecodeError(int position);

    /**
     * 超时.
     */
    void onTimeout();

    /**
     * 用户取消.
     */
    void onTradeCancel();

    void onDetectStart();

    void onAudioDetected();

    /**
     * Card swiper plugged.
     */
    void onDevicePlugged();

    /**
     * Card swiper unplugged.
     */
    void onDeviceUnplugged();

    /**
     * Device not found.
     */
    void onNoDeviceDetected();

    void onDetected();

    void onWaitingForCardSwipe();

    void onWaitingForDevice();

    void onCardSwipeDetected();

    void onDetectTrack();

    void onDetectIC();

    /**
     * IC card detected.
     */
    void onDetectIcc();

    void onDetecteError();

    void onInterrupted();

    void onSwipeCardTimeout();

    void onDetectNoBlueTooth();

    void onBluetoothBounding();

    void onBluetoothBounded();

    /**
     * 出现异常
     *
     * @param errorCode 1：通讯错误，2：读卡失败，3：交易不通过，4：刷卡错误，5：IC卡授权失败
     */
    void onError(int errorCode, String message);
}
