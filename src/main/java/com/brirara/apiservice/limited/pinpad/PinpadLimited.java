package com.brirara.apiservice.limited.pinpad;

import android.content.Context;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.pinpad.PinpadKeyConfig;
import com.brirara.apiservice.aidl.pinpad.PinpadKeyHandle;
import com.brirara.apiservice.aidl.pinpad.PinpadRequest;
import com.brirara.apiservice.limited.LimitedServiceManager;
import com.brirara.apiservice.limited.aidl.pinpad.PinpadLimitedExtService;
import com.brirara.apiservice.limited.aidl.pinpad.PinpadLimitedService;
import com.brirara.apiservice.limited.util.UsdkVersion;

/**
 * Pinpad设备
 */
public class PinpadLimited {
    private static final String TAG = "[Pinpad-Limited]";
    private Context context;
    private PinpadLimitedService aidlService;
    private PinpadLimitedExtService pinpadExtService;
    private int usdkVersionCode;


    /**
     * Binds the pinpad device through the limited service and, if available, the extended service.
     *
     * @throws NullPointerException if the required device services are not initialized
     */
    public PinpadLimited(Context context, PinpadRequest kapId, int keySystem,
                         String deviceName) throws RemoteException {
        // Read first because the service check below depends on it.
        usdkVersionCode = UsdkVersion.getUsdkVersionCode(context);
        // From version 1000 on the extended service is mandatory, since most calls then go only
        // through it; below that the base service alone is enough.
        if (LimitedServiceManager.getVDeviceService() == null || (isVersionAtLeast1000()
            && LimitedServiceManager.getExtDeviceService() == null)) {
            throw new NullPointerException("Please initialize first");
        }
        this.context = context;
        // Each instance asks for its own device binder with the same request, key system and
        // device name on both services.
        aidlService = PinpadLimitedService.Stub.asInterface(
            LimitedServiceManager.getVDeviceService()
                .getDeviceBinder(kapId, keySystem, deviceName));
        // The extended binder is fetched whenever that service exists, even below version 1000,
        // though it is only used from 1000 on.
        if (LimitedServiceManager.getExtDeviceService() != null) {
            pinpadExtService = PinpadLimitedExtService.Stub.asInterface(LimitedServiceManager.getExtDeviceService()
                    .getDeviceBinder(kapId, keySystem, deviceName));
        }
    }

    // USDK service versions from 1000 on are served through the extended pinpad service.
    private boolean isVersionAtLeast1000() {
        return usdkVersionCode >= 1000;
    }

    /**
     * Load a key.
     *
     * @param keyType key type
     * @param keyId   key index
     * @param key     key data
     * @return true if successful
     * @throws RemoteException
     */
    public boolean loadKey(int keyType, int keyId, byte[] key) throws RemoteException {
        // The version code is read once in the constructor, so the route stays fixed for this
        // instance's lifetime.
        if (isVersionAtLeast1000()) {
            return pinpadExtService.loadKey(keyType, keyId, key);
        } else {
            return aidlService.loadKey(keyType, keyId, key);
        }
    }
    /**
     * Import a key into the pinpad. Only supported by the extended service.
     *
     */
    public boolean importKey(PinpadKeyHandle keyHandle, PinpadKeyConfig keyCfg, byte[] key) throws RemoteException {
        // Below version 1000 this returns false without any remote call.
        return isVersionAtLeast1000() ? pinpadExtService.importKey(keyHandle, keyCfg, key) : false;
    }

    /**
     * Initialize the pinpad device.
     *
     * @return true if successful
     * @throws RemoteException
     */
    public boolean initialize() throws RemoteException {
        return isVersionAtLeast1000() ? pinpadExtService.initialize() : aidlService.initialize();
    }

    /**
     * Determine if a key is exist.
     *
     * @param keyId key index
     * @return {@code true} if exists
     * @throws RemoteException
     */
    public boolean hasKey(int keyId) throws RemoteException {
        return isVersionAtLeast1000() ? pinpadExtService.hasKey(keyId) : aidlService.hasKey(keyId);
    }

    /**
     * Delete the key identified by the given handle.
     *
     * @return true if successful
     * @throws RemoteException
     */
    public boolean deleteKey(PinpadKeyHandle handle) throws RemoteException {
        return isVersionAtLeast1000() ? pinpadExtService.deleteKey(handle) : aidlService.deleteKey(handle);
    }

    /**
     * Format the pinpad device.
     *
     * @return true if successful
     * @throws RemoteException
     */
    public boolean format() throws RemoteException {
        return isVersionAtLeast1000() ? pinpadExtService.format() : aidlService.format();
    }

    /**
     * Set device serial number.
     *
     * @param sn Serial number
     * @throws RemoteException
     */
    public boolean setSerialNumber(byte[] sn) throws RemoteException {
        return isVersionAtLeast1000() ? pinpadExtService.setSerialNumber(sn) : aidlService.setSerialNumber(sn);
    }

}
