/*
 * Callback typed to one event kind; each onEvent call also receives a Handler alongside the event.
 */
package com.newland.mtype.event;

import android.os.Handler;

/**
 * Receives the SDK's events; getUIHandler names the thread they are delivered on (null: any).
 */
public interface DeviceEventListener<T extends DeviceEvent> {
    void onEvent(T event, Handler handler);

    Handler getUIHandler();
}
