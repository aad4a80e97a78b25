package com.payu;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.payu.gatewaystub.PayUGatewayStub;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** What the tests share: the host's hash signing and waiting for loopback calls. */
public final class PayUTestSupport {
    static final String KEY = "mKey01";
    static final String SALT = "mSalt01";

    private PayUTestSupport() {
    }

    /** The host signs a hash request the way its server would: SHA-512 of the string and the salt. */
    static HashMap<String, String> sign(HashMap<String, String> request) {
        HashMap<String, String> hashes = new HashMap<>();
        hashes.put(request.get("hashName"), PayUGatewayStub.sha512(request.get("hashString") + SALT));
        return hashes;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A device reports its memory; the 3DS analytics logger divides by it. */
    public static void deviceMemory() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4L << 30;
        info.availMem = 1L << 30;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }
}
