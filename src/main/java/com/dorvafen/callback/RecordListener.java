/*
 * Delivers a TradeRequest on success, or an error code and message.
 */
package com.dorvafen.callback;

import com.dorvafen.model.TradeRequest;

public interface RecordListener {
    void onRecord(TradeRequest request);

    void onError(int errCode, String msg);
}
