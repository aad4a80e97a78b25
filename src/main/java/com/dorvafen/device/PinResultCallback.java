/*
 * Delivers a CardData on success, or an error code and message.
 */
package com.dorvafen.device;

public interface PinResultCallback {
    void onSuccess(CardData cardData);

    void onError(int errCode, String msg);
}
