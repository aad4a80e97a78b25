/*
 * Callback with onAccount for an AccountInfo and onError for a code and message.
 */
package com.dorvafen.callback;

import com.dorvafen.model.AccountInfo;

public interface TradeListener {
    void onAccount(AccountInfo info);

    void onError(int errCode, String msg);
}
