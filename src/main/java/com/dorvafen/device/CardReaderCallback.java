/*
 * Receives int status values and errors with a code and message while a card is awaited.
 */
package com.dorvafen.device;

public interface CardReaderCallback {

    void onStatus(int status);

    void onError(int errCode, String msg);

}
