/*
 * Keeps pinpad keys in memory behind the binders that getDeviceBinder returns. Each request's
 * region id, KAP number, key system and device name pick one Kap in the shared Pinpad, which is
 * created on first use. The constructor flag picks the base or the extended binder, and both call
 * that Kap. A Kap takes keys and a serial number only after initialize. A key needs an id from 0
 * to 99 and 8, 16, 24 or 32 bytes, and it replaces any key with the same id. Format clears the
 * keys and the serial number but leaves the Kap initialized.
 */
package deviceservice;

import android.os.IBinder;

import com.brirara.apiservice.aidl.pinpad.PinpadKeyConfig;
import com.brirara.apiservice.aidl.pinpad.PinpadKeyHandle;
import com.brirara.apiservice.aidl.pinpad.PinpadRequest;
import com.brirara.apiservice.limited.aidl.VDeviceService;
import com.brirara.apiservice.limited.aidl.pinpad.PinpadLimitedExtService;
import com.brirara.apiservice.limited.aidl.pinpad.PinpadLimitedService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal device service's limited device services (the base one and, from
 * USDK version 1000 on, the extended one). Both hand out pinpad binders of one pinpad whose key
 * access partitions (KAPs) keep their keys and serial number here.
 */
public class LimitedDeviceService extends VDeviceService.VDeviceServiceStub {

    /** The pinpad: one key store per KAP, key system and device name. */
    public static class Pinpad {
        static final int MAX_KEY_ID = 99;
        final Map<String, Kap> kaps = new HashMap<>();

        Kap kap(PinpadRequest request, int keySystem, String deviceName) {
            String name = request.getRegionId() + "/" + request.getKapNum() + "/" + keySystem + "/" + deviceName;
            Kap kap = kaps.get(name);
            if (kap == null) {
                kap = new Kap();
                kaps.put(name, kap);
            }
            return kap;
        }
    }

    static class Key {
        final int type;
        final byte[] value;
        final PinpadKeyConfig config;

        Key(int type, byte[] value, PinpadKeyConfig config) {
            this.type = type;
            this.value = value;
            this.config = config;
        }
    }

    static class Kap {
        boolean initialized;
        byte[] serialNumber;
        final Map<Integer, Key> keys = new HashMap<>();

        static boolean validKey(int keyId, byte[] key) {
            return keyId >= 0 && keyId <= Pinpad.MAX_KEY_ID && key != null
                && (key.length == 8 || key.length == 16 || key.length == 24 || key.length == 32);
        }

        synchronized boolean initialize() {
            initialized = true;
            return true;
        }

        synchronized boolean load(int keyType, int keyId, byte[] key, PinpadKeyConfig config) {
            if (!initialized || !validKey(keyId, key)) {
                return false;
            }
            keys.put(keyId, new Key(keyType, Arrays.copyOf(key, key.length), config));
            return true;
        }

        synchronized boolean hasKey(int keyId) {
            return keys.containsKey(keyId);
        }

        synchronized boolean delete(PinpadKeyHandle handle) {
            Key key = handle == null ? null : keys.get(handle.getKeyId());
            if (key == null || key.type != handle.getKeyType()) {
                return false;
            }
            keys.remove(handle.getKeyId());
            return true;
        }

        synchronized boolean format() {
            keys.clear();
            serialNumber = null;
            return true;
        }

        synchronized boolean setSerialNumber(byte[] sn) {
            if (!initialized || sn == null || sn.length == 0 || sn.length > 32) {
                return false;
            }
            serialNumber = sn.clone();
            return true;
        }
    }

    private final Pinpad pinpad;
    private final boolean extended;

    public LimitedDeviceService(Pinpad pinpad, boolean extended) {
        this.pinpad = pinpad;
        this.extended = extended;
    }

    @Override
    public IBinder getDeviceBinder(PinpadRequest kapId, int keySystem, String deviceName) {
        if (kapId == null || deviceName == null) {
            return null;
        }
        final Kap kap = pinpad.kap(kapId, keySystem, deviceName);
        if (!extended) {
            return Remote.of((IBinder) new PinpadLimitedService.Stub() {
                public boolean loadKey(int keyType, int keyId, byte[] key) { return kap.load(keyType, keyId, key, null); }
                public boolean initialize() { return kap.initialize(); }
                public boolean hasKey(int keyId) { return kap.hasKey(keyId); }
                public boolean deleteKey(PinpadKeyHandle handle) { return kap.delete(handle); }
                public boolean format() { return kap.format(); }
                public boolean setSerialNumber(byte[] sn) { return kap.setSerialNumber(sn); }
            });
        }
        return Remote.of((IBinder) new PinpadLimitedExtService.Stub() {
            public boolean loadKey(int keyType, int keyId, byte[] key) { return kap.load(keyType, keyId, key, null); }
            public boolean importKey(PinpadKeyHandle handle, PinpadKeyConfig cfg, byte[] key) {
                return handle != null && cfg != null && kap.load(handle.getKeyType(), handle.getKeyId(), key, cfg);
            }
            public boolean initialize() { return kap.initialize(); }
            public boolean hasKey(int keyId) { return kap.hasKey(keyId); }
            public boolean deleteKey(PinpadKeyHandle handle) { return kap.delete(handle); }
            public boolean format() { return kap.format(); }
            public boolean setSerialNumber(byte[] sn) { return kap.setSerialNumber(sn); }
        });
    }
}
