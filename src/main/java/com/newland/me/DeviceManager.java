/*
 * Contract for managing one reader connection. It is initialised with either a driver object or a
 * driver class name, plus connection parameters and a close listener. After that come connect,
 * disconnect and destroy, and the state and driver version can be read at any time.
 */
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/**
 * Keeps the one connection to a reader.
 */
public interface DeviceManager {
    /**
     * States reported by getDeviceConnState, covering the span from before init through connecting
     * to disconnecting.
     */
    enum DeviceConnState { NOT_INIT, DISCONNCECTED, CONNECTING, CONNECTED, DISCONNECTING }

    void init(Context context, DeviceDriver driver, DeviceConnParams connParams,
              DeviceEventListener<ConnectionCloseEvent> listener);

    void init(Context context, String driverClassName, DeviceConnParams connParams,
              DeviceEventListener<ConnectionCloseEvent> listener);

    void connect() throws Exception;

    void disconnect();

    void destroy();

    Device getDevice();

    DeviceConnState getDeviceConnState();

    int getDriverMajorVersion();

    int getDriverMinorVersion();
}
