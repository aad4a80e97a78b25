/*
 * Manages a single device connection as a process-wide singleton. The state moves from NOT_INIT to
 * DISCONNCECTED on init, then to CONNECTING and CONNECTED on connect. It moves to DISCONNECTING on
 * disconnect or failure and back to DISCONNCECTED once DisconnectThread finishes. destroy returns
 * it to NOT_INIT. Every state check-and-set runs under a lock on the static logger. The driver's
 * close callback clears the device and hands the close event to the caller's listener on a new
 * thread.
 */
package com.newland.me.device2;

import android.content.Context;
import android.os.Handler;

import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;

/**
 * 单一设备连接管理器实现
 */
public class DeviceManagerImpl implements DeviceManager {
    /**
     * Also used as the lock for creating the instance and for state changes.
     */
    private static DeviceLogger logger = DeviceLoggerFactory
            .getLogger(DeviceManagerImpl.class);
    /**
     * Created lazily by getInstance and never reset.
     */
    private static DeviceManagerImpl instance = null;
    private Context context;
    private DeviceDriver driver;
    private DeviceConnParams connParams;
    private Device device;
    private DeviceEventListener<ConnectionCloseEvent> listener;
    /**
     * Reset to NOT_INIT only by destroy.
     */
    private DeviceConnState connState = DeviceConnState.NOT_INIT;
    private DisconnectThread disconnectThread;

    private DeviceManagerImpl() {

    }

    public static final DeviceManager getInstance() {
        // The lock makes concurrent first calls create exactly one instance.
        synchronized (logger) {
            if (instance == null) {
                instance = new DeviceManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, DeviceDriver driver,
                     DeviceConnParams connParams,
                     DeviceEventListener<ConnectionCloseEvent> listener) {
        // destroy resets the state to NOT_INIT, so calling init again replaces the previous driver
        // and parameters; the check below then fails only if another thread changes the state in
        // between.
        this.destroy();
        synchronized (logger) {
            if (connState != DeviceConnState.NOT_INIT) {
                logger.info("not expected state to init!" + connState);
                return;
            }
            this.driver = driver;
            this.connParams = connParams;
            this.context = context;
            this.listener = listener;
            // After init the state is DISCONNCECTED, the only state from which connect proceeds.
            connState = DeviceConnState.DISCONNCECTED;
        }
    }

    @Override
    public void init(Context context, String driverClassName,
                     DeviceConnParams connParams,
                     DeviceEventListener<ConnectionCloseEvent> listener) {
        DeviceDriver driver;
        try {

            // Any failure to load the class, create it or cast it to DeviceDriver is rethrown as
            // DeviceRTException with code -100; newInstance needs a public no-argument
            // constructor.
            Class<?> driverClazz = Class.forName(driverClassName);
            if (driverClazz == null) {
                throw new DeviceRTException(-100, "driver class not found!"
                        + driverClassName);
            }
            driver = (DeviceDriver) driverClazz.newInstance();
        } catch (Exception e) {
            throw new DeviceRTException(-100, "create driver failed!"
                    + driverClassName, e);
        }
        this.init(context, driver, connParams, listener);
    }

    /**
     * Acts only from CONNECTED or CONNECTING; in any other state it logs and returns, so repeated
     * disconnects are harmless.
     */
    private void handleDisconnect(Throwable e) {
        synchronized (logger) {
            if (connState != DeviceConnState.CONNECTED
                    && connState != DeviceConnState.CONNECTING) {
                logger.info("not expected state to disconnect!" + connState);
                return;
            }
            connState = DeviceConnState.DISCONNECTING;
        }
        disconnectThread = new DisconnectThread();
        disconnectThread.start();
        // Waits at most 300 ms, so a slow device destroy keeps running after this returns; an
        // interrupt is ignored.
        try {
            disconnectThread.join(300);
        } catch (InterruptedException e1) {
        }
    }

    @Override
    public void connect() throws Exception {
        synchronized (logger) {
            // Any state other than DISCONNCECTED logs and returns without throwing, so connect
            // before init does nothing.
            if (DeviceConnState.DISCONNCECTED != connState) {
                logger.info("not expected state to connect!" + connState);
                return;
            }
            connState = DeviceConnState.CONNECTING;
        }
        try {
            // The driver connect runs outside the lock, so close callbacks and disconnect calls
            // can change the state while it blocks.
            final Device connectedDevice = driver.connect(context, connParams,
                    new DeviceEventListener() {
                        @Override
                        public void onEvent(DeviceEvent event, Handler handle) {
                            // The cast assumes the driver sends only ConnectionCloseEvent to this
                            // listener.
                            onConnectionClose((ConnectionCloseEvent) event,
                                    handle);
                        }

                        @Override
                        public Handler getUIHandler() {
                            return listener.getUIHandler();
                        }

                        public void onConnectionClose(
                                final ConnectionCloseEvent closeEvent,
                                final Handler handler) {
                            if (closeEvent.isSuccess()) {
                                logger.info("user to disconnect device!");
                            } else {
                                logger.error(
                                        "device try to disconnect!meeting error!",
                                        closeEvent.getException());
                            }
                            // Only CONNECTED or CONNECTING is cleared here; during DISCONNECTING
                            // the state is left for DisconnectThread to set.
                            synchronized (logger) {
                                if (connState == DeviceConnState.CONNECTED
                                        || connState == DeviceConnState.CONNECTING) {
                                    connState = DeviceConnState.DISCONNCECTED;
                                    device = null;
                                }
                            }
                            // The caller's listener runs on its own thread, so the driver's
                            // callback thread never runs caller code, and exceptions from the
                            // listener are only logged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listener.onEvent(closeEvent, handler);
                                    } catch (Exception e) {
                                        logger.error(
                                                "failed to process disconnect event!",
                                                e);
                                    }
                                }
                            }).start();
                        }
                    });
            synchronized (logger) {
                // The new device is stored only if nothing moved the state away from CONNECTING
                // during the driver call.
                if (connState == DeviceConnState.CONNECTING) {
                    device = connectedDevice;
                    connState = DeviceConnState.CONNECTED;
                }
            }
        } catch (Exception e) {
            // A failed connect moves CONNECTING to DISCONNECTING through handleDisconnect before
            // the exception is rethrown.
            this.handleDisconnect(e);
            throw e;
        }

    }

    @Override
    public void destroy() {
        // Unlike disconnect, destroy waits without a time limit for the disconnect thread.
        this.handleDisconnect(null);
        try {
            if (disconnectThread != null) {
                disconnectThread.join();
                disconnectThread = null;
            }
        } catch (InterruptedException e) {
        } finally {
            // Runs even when the wait is interrupted, so the manager always ends in NOT_INIT with
            // no driver or device.
            this.device = null;
            this.driver = null;
            this.connParams = null;
            this.context = null;
            this.connState = DeviceConnState.NOT_INIT;
        }
    }

    @Override
    public void disconnect() {
        this.handleDisconnect(null);
    }

    @Override
    public Device getDevice() {
        // Read without the lock; null unless a connect has completed and no close has followed.
        return device;
    }

    @Override
    public DeviceConnState getDeviceConnState() {
        return this.connState;
    }

    @Override
    public int getDriverMajorVersion() {
        // Reports 0 when init has not run or after destroy.
        if (driver != null) {
            return driver.getMajorVersion();
        }
        return 0;
    }

    @Override
    public int getDriverMinorVersion() {
        if (driver != null) {
            return driver.getMinorVersion();
        }
        return 0;
    }

    /**
     * Destroys the device only while the state is still DISCONNECTING. The finally block sets
     * DISCONNCECTED outside the lock, even if device.destroy throws.
     */
    class DisconnectThread extends Thread {
        private DisconnectThread() {
        }

        @Override
        public void run() {
            try {
                synchronized (logger) {
                    if (connState == DeviceConnState.DISCONNECTING
                            && device != null) {
                        device.destroy();
                        device = null;
                    }
                }
            } catch (Exception e1) {
                logger.error("failed to disconnect!", e1);
            } finally {
                connState = DeviceConnState.DISCONNCECTED;
            }
        }
    }
}
