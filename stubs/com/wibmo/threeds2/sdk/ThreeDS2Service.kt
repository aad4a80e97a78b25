// Stand-in for the Wibmo 3DS2 SDK (not served): sets up the 3DS2 SDK on the device and opens
// transactions; the warnings are its checks of the device (here: a debuggable app, an emulator).
package com.wibmo.threeds2.sdk

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.wibmo.threeds2.sdk.cfg.Severity
import com.wibmo.threeds2.sdk.cfg.UiCustomization
import com.wibmo.threeds2.sdk.cfg.Warning

class ThreeDS2Service {
    private var context: Context? = null
    var uiCustomization: UiCustomization? = null
        private set

    fun initialize(context: Context, uiCustomization: UiCustomization?) {
        this.context = context.applicationContext
        this.uiCustomization = uiCustomization
    }

    fun getWarnings(): List<Warning> {
        val ctx = context ?: throw IllegalStateException("ThreeDS2Service not initialised")
        val warnings = ArrayList<Warning>()
        if (ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            warnings.add(Warning("SW04", "The application is debuggable", Severity.MEDIUM))
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric"))
            warnings.add(Warning("SW02", "The device is an emulator", Severity.HIGH))
        return warnings
    }

    /**
     * directoryServerID is ignored here, and any value is accepted; an EMV 3DS SDK uses it to pick
     * the directory server's keys and rejects an ID it does not support.
     */
    fun createTransaction(directoryServerID: String?, messageVersion: String?): Transaction {
        context ?: throw IllegalStateException("ThreeDS2Service not initialised")
        return Transaction(messageVersion ?: "2.1.0")
    }
}
