// Stand-in for com.newwmlab.bluetoothconn.DeviceDependency, a Bluetooth helper library that
// nothing serves: Print() logs the phone model the Bluetooth connect runs on.
package com.newwmlab.bluetoothconn;

import android.os.Build;
import android.util.Log;

public class DeviceDependency {
    public static void Print() {
        Log.d("DeviceDependency", Build.MANUFACTURER + " " + Build.MODEL + " SDK " + Build.VERSION.SDK_INT);
    }
}
