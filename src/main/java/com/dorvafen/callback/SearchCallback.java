/*
 * Calls onDeviceFound once per reader and onSearchFinished when the search ends; there is no error
 * callback.
 */
package com.dorvafen.callback;

import com.dorvafen.model.ChannelInfo;

public interface SearchCallback {
    void onDeviceFound(ChannelInfo channelInfo);

    void onSearchFinished();
}
