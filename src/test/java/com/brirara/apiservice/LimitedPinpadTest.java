package com.brirara.apiservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.brirara.apiservice.aidl.pinpad.PinpadKeyConfig;
import com.brirara.apiservice.aidl.pinpad.PinpadKeyHandle;
import com.brirara.apiservice.aidl.pinpad.PinpadRequest;
import com.brirara.apiservice.limited.LimitedServiceManager;
import com.brirara.apiservice.limited.pinpad.PinpadLimited;

import deviceservice.LimitedDeviceService;
import deviceservice.Remote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LimitedPinpadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PinpadRequest kap = new PinpadRequest(0, 1);
    private final byte[] tdesKey = new byte[16];

    /** Installs the device service of the given version and binds it as the app does. */
    private void bindService(int versionCode, boolean withExt) {
        PackageInfo info = new PackageInfo();
        info.packageName = LimitedServiceManager.SERVICE_PACKAGE;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
        LimitedDeviceService.Pinpad pinpad = new LimitedDeviceService.Pinpad();
        ShadowApplication shadowApp = shadowOf(app);
        ComponentName host = new ComponentName(LimitedServiceManager.SERVICE_PACKAGE, "DeviceService");
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
            LimitedServiceManager.serviceIntent(LimitedServiceManager.ACTION_DEVICE_SERVICE), host,
            Remote.of(new LimitedDeviceService(pinpad, false)));
        if (withExt) {
            shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                LimitedServiceManager.serviceIntent(LimitedServiceManager.ACTION_EXT_DEVICE_SERVICE), host,
                Remote.of(new LimitedDeviceService(pinpad, true)));
        } else {
            shadowApp.declareActionUnbindable(LimitedServiceManager.ACTION_EXT_DEVICE_SERVICE);
        }
        assertTrue(LimitedServiceManager.bind(app));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbind() {
        LimitedServiceManager.unbind(app);
    }

    @Test
    public void baseServiceKeepsKeysBelowVersion1000() throws Exception {
        bindService(999, false);
        PinpadLimited pinpad = new PinpadLimited(app, kap, 0, "IPP");
        assertFalse("keys need an initialized pinpad", pinpad.loadKey(1, 3, tdesKey));
        assertTrue(pinpad.initialize());
        assertTrue(pinpad.loadKey(1, 3, tdesKey));
        assertTrue(pinpad.hasKey(3));
        assertFalse("import is an extended-service call", pinpad.importKey(new PinpadKeyHandle(1, 4), new PinpadKeyConfig(1, 1), tdesKey));
        assertFalse(pinpad.deleteKey(new PinpadKeyHandle(2, 3)));
        assertTrue(pinpad.deleteKey(new PinpadKeyHandle(1, 3)));
        assertFalse(pinpad.hasKey(3));
        assertTrue(pinpad.setSerialNumber("SN0001".getBytes()));
        assertTrue(pinpad.loadKey(1, 5, tdesKey));
        assertTrue(pinpad.format());
        assertFalse(pinpad.hasKey(5));
    }

    @Test
    public void extendedServiceImportsKeysFromVersion1000() throws Exception {
        bindService(1000, true);
        PinpadLimited pinpad = new PinpadLimited(app, kap, 0, "IPP");
        assertTrue(pinpad.initialize());
        assertTrue(pinpad.importKey(new PinpadKeyHandle(1, 4), new PinpadKeyConfig(1, 1), tdesKey));
        assertTrue(pinpad.hasKey(4));
        assertFalse("a key of 5 bytes is refused", pinpad.loadKey(1, 6, new byte[5]));
        // another KAP of the same pinpad holds its own keys
        assertFalse(new PinpadLimited(app, new PinpadRequest(0, 2), 0, "IPP").hasKey(4));
    }

    @Test
    public void versionFrom1000NeedsTheExtendedService() throws Exception {
        bindService(1000, false);
        assertNull(LimitedServiceManager.getExtDeviceService());
        try {
            new PinpadLimited(app, kap, 0, "IPP");
            fail("created without the extended service");
        } catch (NullPointerException expected) {
        }
    }
}
