/*
 * getCardInfo's result: a TerminalInfo on success, or a code and message.
 */
package com.dorvafen.mposcallback;

import com.dorvafen.model2.TerminalInfo;

public interface StateListener {
    void onSuccess(TerminalInfo info);

    void onFailure(int code, String msg);
}
