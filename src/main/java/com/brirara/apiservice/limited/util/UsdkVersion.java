/*
 * Looks up the installed version code of the com.brirara.apiservice package, logs it and returns
 * it. If that package is not found, the exception's stack trace is printed and 0 is returned.
 */
package com.brirara.apiservice.limited.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class UsdkVersion {

    public static int getUsdkVersionCode(Context ctx) {
        int versionCode = 0;
        PackageManager packageManager = ctx.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.brirara.apiservice", 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("PackageTool", "/// getUSDKVersionCode | USDK service versionCode = " + versionCode);
        return versionCode;
    }
}
