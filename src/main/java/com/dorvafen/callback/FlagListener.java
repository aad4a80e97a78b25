/*
 * Callback with onStatus for a StatusInfo and onError for a code and message.
 */
package com.dorvafen.callback;

import com.dorvafen.model.StatusInfo;

public interface FlagListener {
    void onStatus(StatusInfo status);

    void onError(int errCode, String msg);
}
