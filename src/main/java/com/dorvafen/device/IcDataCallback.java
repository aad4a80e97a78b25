/*
 * Delivers a CardData on success, otherwise an error code with a message.
 */
package com.dorvafen.device;

public interface IcDataCallback {
    void onSuccess(CardData cardData);

    void onError(int errCode, String msg);
}
