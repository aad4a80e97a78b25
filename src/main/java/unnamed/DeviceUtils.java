package unnamed;

import android.os.Build;

/** Where the SDK runs: on an Android phone its Bluetooth stack and broadcasts are there. */
public class DeviceUtils {

    public static boolean isAndroid() {
        return Build.VERSION.SDK_INT > 0;
    }

    public static boolean isAndroidMode() {
        return isAndroid();
    }

    public static boolean isAndroidPlatform() {
        return isAndroid();
    }
}
