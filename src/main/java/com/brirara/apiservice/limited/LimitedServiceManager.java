/*
 * Binds the base and extended limited device services through the application context and keeps
 * their interfaces in static fields, shared by the whole process. Binding is asynchronous. The
 * getters return null until each connection reports in, and again after a disconnect or unbind.
 * The bound flags let unbind release only the connections that were actually bound.
 */
package com.brirara.apiservice.limited;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brirara.apiservice.limited.aidl.VDeviceService;

/**
 * Binds the USDK service's limited device services: the base one, and the extended one that
 * services from version 1000 on also offer. Call {@link #bind(Context)} before creating a
 * {@code PinpadLimited}; the services are there once the connections come up.
 */
public class LimitedServiceManager {
    public static final String SERVICE_PACKAGE = "com.brirara.apiservice";
    public static final String ACTION_DEVICE_SERVICE = "com.brirara.apiservice.limited.DEVICE_SERVICE";
    public static final String ACTION_EXT_DEVICE_SERVICE = "com.brirara.apiservice.limited.EXT_DEVICE_SERVICE";

    /**
     * Set and cleared only by the connection callbacks and by unbind. Callers must check for null
     * before use.
     */
    private static VDeviceService vDeviceService;
    private static VDeviceService extDeviceService;
    /**
     * Records what bindService returned, so unbind never calls unbindService on a connection that
     * was not bound, which would throw IllegalArgumentException.
     */
    private static boolean baseBound;
    private static boolean extBound;

    /**
     * A single static connection object per service, so repeated bind calls reuse it instead of
     * creating a new connection each time.
     */
    private static final ServiceConnection baseConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vDeviceService = VDeviceService.VDeviceServiceStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vDeviceService = null;
        }
    };

    private static final ServiceConnection extConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            extDeviceService = VDeviceService.VDeviceServiceStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            extDeviceService = null;
        }
    };

    /**
     * Binds both services; returns whether the base service could be bound. The extended one is
     * optional below version 1000.
     */
    public static boolean bind(Context context) {
        // Uses the application context so the binding is not tied to the lifetime of the Activity
        // that called bind.
        Context app = context.getApplicationContext();
        baseBound = app.bindService(serviceIntent(ACTION_DEVICE_SERVICE), baseConnection, Context.BIND_AUTO_CREATE);
        extBound = app.bindService(serviceIntent(ACTION_EXT_DEVICE_SERVICE), extConnection, Context.BIND_AUTO_CREATE);
        return baseBound;
    }

    public static void unbind(Context context) {
        Context app = context.getApplicationContext();
        if (baseBound) {
            app.unbindService(baseConnection);
            baseBound = false;
        }
        if (extBound) {
            app.unbindService(extConnection);
            extBound = false;
        }
        // Cleared here as well, because onServiceDisconnected is not called on an ordinary unbind.
        vDeviceService = null;
        extDeviceService = null;
    }

    public static Intent serviceIntent(String action) {
        // Sets the package so the Intent is explicit; bindService rejects implicit service
        // Intents.
        return new Intent(action).setPackage(SERVICE_PACKAGE);
    }

    public static VDeviceService getVDeviceService() {
        return vDeviceService;
    }

    public static VDeviceService getExtDeviceService() {
        return extDeviceService;
    }
}
