/*
 * connect declares a plain Exception, so callers must handle any failure to open. The two version
 * getters give the driver's major and minor numbers.
 */
package com.newland.mtype;

import android.content.Context;

import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/**
 * Opens a Device over the connection the parameters name; connection loss goes to the listener
 * as a ConnectionCloseEvent.
 */
public interface DeviceDriver {
    Device connect(Context context, DeviceConnParams params, DeviceEventListener listener) throws Exception;

    int getMajorVersion();

    int getMinorVersion();
}
