/*
 * Keeps one device connection for the process, tracked by connState. init moves it from NOT_INIT
 * to DISCONNCECTED, connect moves it through CONNECTING to CONNECTED, and disconnect moves it to
 * DISCONNECTING and back to DISCONNCECTED via DisconnectThread. destroy returns it to NOT_INIT.
 * Most reads and changes of this state lock the static logger object, while slow work
 * (driver.connect, the user's close listener) runs outside that lock. init must come before
 * connect, because connect only proceeds from DISCONNCECTED.
 */
package com.newland.mpos.payswiff.me.device2;

import android.content.Context;
import android.os.Handler;

import com.newland.mpos.payswiff.me.DeviceManager;
import com.newland.mpos.payswiff.mtype.ConnectionCloseEvent;
import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.DeviceDriver;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.conn.DeviceConnParams;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;

public class DeviceManagerImpl implements DeviceManager {
	private static DeviceLogger logger = DeviceLoggerFactory
			.getLogger(DeviceManagerImpl.class);
	/**
	 * Created lazily by getInstance under the logger lock.
	 */
	private static DeviceManagerImpl instance = null;

	private DeviceConnState connState = DeviceConnState.NOT_INIT;

	private Device device;
	private DeviceDriver driver;
	private DeviceConnParams connParams;
	private Context context;
	private DeviceEventListener<ConnectionCloseEvent> connCloseListener;
	/**
	 * Holds the latest disconnect thread so destroy can wait for it to finish.
	 */
	private DisconnectThread disconnectThread;

	private DeviceManagerImpl() {

	}

	/**
	 * 生成DeviceManager单例
	 */
	public static final DeviceManager getInstance() {
		// The same static logger object is the lock for every synchronized state change in this
		// class, so getInstance contends with connect and disconnect.
		synchronized (logger) {
			if (instance == null) {
				instance = new DeviceManagerImpl();
			}
		}
		return instance;
	}

	/**
	 * Only CONNECTED or CONNECTING can move to DISCONNECTING; any other state logs and returns.
	 * The device teardown runs on DisconnectThread. The caller waits at most 300 ms for it and
	 * then returns even if teardown is still running.
	 */
	private void startDisconnect(final Throwable t) {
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
		try {
			disconnectThread.join(300L);

		} catch (InterruptedException e) {
		}
	}

	@Override
	public void connect() throws Exception {
		synchronized (logger) {
			// A connect in any state other than DISCONNCECTED is logged and ignored without an
			// exception.
			if (DeviceConnState.DISCONNCECTED != connState) {
				logger.info("not expected state to connect!" + connState);
				return;

			}
			connState = DeviceConnState.CONNECTING;

		}
		try {
			// Called outside the lock, so the close listener and startDisconnect can take the lock
			// while the driver is connecting.
			final Device connectedDevice = driver.connect(context, connParams,
					new DeviceEventListener<ConnectionCloseEvent>() {

						@Override
						public void onEvent(final ConnectionCloseEvent e,
								final Handler handler) {
							if (((ConnectionCloseEvent) e).isSuccess()) {
								logger.info("user to disconnect device!");
							} else {
								logger.error(
										"device try to disconnect!meeting error!",
										((ConnectionCloseEvent) e)
												.getException());
							}
							// A CONNECTED or CONNECTING link is reset here; during DISCONNECTING
							// the state is left to the disconnect thread.
							synchronized (logger) {
								if (connState == DeviceConnState.CONNECTED
										|| connState == DeviceConnState.CONNECTING) {
									connState = DeviceConnState.DISCONNCECTED;
									device = null;
								}
							}
							// The user's close listener runs on its own thread so the driver's
							// callback returns at once. Exceptions from the listener are logged,
							// not rethrown.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										connCloseListener.onEvent(e, handler);
									} catch (Exception e1) {
										logger.error(
												"failed to process disconnect event!",
												e1);
									}
								}
							}).start();
						}

						@Override
						public Handler getUIHandler() {
							// UI handler lookups are delegated to the listener given to init.
							return connCloseListener.getUIHandler();
						}
					});
			// Set under the lock, only if no close event or disconnect came while connecting.
			synchronized (logger) {
				if (connState == DeviceConnState.CONNECTING) {
					device = connectedDevice;
					connState = DeviceConnState.CONNECTED;
				}
			}
		} catch (Exception e) {
			// On failure, a CONNECTING state becomes DISCONNECTING so DisconnectThread ends at
			// DISCONNCECTED. If the close event already reset the state, startDisconnect just
			// logs. The exception is then rethrown.
			startDisconnect(e);
			throw e;
		}
	}

	@Override
	public void destroy() {

		// Unlike disconnect, destroy waits for the disconnect thread with no time limit. The
		// finally block then clears the driver, parameters and context and returns the state to
		// NOT_INIT, even when there was no connection.
		startDisconnect(null);
		try {
			if (disconnectThread != null) {
				disconnectThread.join();
				disconnectThread = null;
			}
		} catch (InterruptedException e) {

		} finally {

			device = null;
			driver = null;
			connParams = null;
			context = null;
			connState = DeviceConnState.NOT_INIT;
		}
	}

	@Override
	public void disconnect() {
		startDisconnect(null);

	}

	@Override
	public Device getDevice() {
		return device;
	}

	@Override
	public DeviceConnState getDeviceConnState() {
		return connState;
	}

	@Override
	public int getDriverMajorVersion() {
		// 0 is returned when init has not supplied a driver.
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

	@Override
	public void init(Context context, DeviceDriver driver,
			DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		// destroy runs first, so a second init tears down any existing connection and leaves the
		// state at NOT_INIT, which the check below requires.
		destroy();

		synchronized (logger) {
			if (connState != DeviceConnState.NOT_INIT) {
				logger.info("not expected state to init!" + connState);
				return;

			}
			this.driver = driver;
			this.connParams = params;
			this.context = context;
			this.connCloseListener = listener;
			connState = DeviceConnState.DISCONNCECTED;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void init(Context context, String driverClassName,
			DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		DeviceDriver deviceDriver;

		try {
			// A missing class makes Class.forName throw, and newInstance needs an accessible
			// no-argument constructor. Either failure is caught and rethrown as DeviceRTException
			// with code -100.
			Class<DeviceDriver> clazz = (Class<DeviceDriver>) Class
					.forName(driverClassName);
			if (clazz == null) {
				throw new DeviceRTException(-100, "driver class not found!"
						+ driverClassName);
			}
			deviceDriver = clazz.newInstance();
		} catch (Exception e) {
			throw new DeviceRTException(-100, "create driver failed!"
					+ driverClassName, e);
		}
		this.init(context, deviceDriver, params, listener);
	}

	/**
	 * The device is destroyed only if the state is still DISCONNECTING when the lock is taken. The
	 * finally block sets DISCONNCECTED whether or not destroy succeeds.
	 */
	class DisconnectThread extends Thread {

		@Override
		public void run() {

			try {
				synchronized (logger) {
					if (connState == DeviceConnState.DISCONNECTING) {
						if (device != null) {
							device.destroy();
							device = null;
						}

					}

				}

			} catch (Exception e) {
				logger.error("failed to disconnect!", e);
			} finally {
				connState = DeviceConnState.DISCONNCECTED;
			}

		}
	}
}
