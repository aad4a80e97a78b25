package com.dorvafen.device;

/**
 * Delivers a CardData on success, or an error code and message.
 */
public interface CipherDataCallback {
    void onSuccess(CardData cardData);

    void onError(int errCode, String msg);
}
