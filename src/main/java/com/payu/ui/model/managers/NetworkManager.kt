/*
 * Keeps at most one connectivity-change receiver on the application context. registerReceiver
 * installs it. The first broadcast that finds a connection dismisses ViewUtils' message,
 * unregisters the receiver and clears the field. After that, a later call can register a new one.
 */
package com.payu.ui.model.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.payu.ui.model.utils.ViewUtils

/** Waits, once the user went offline, for the network to return, then clears the offline message. */
object NetworkManager {
    private var receiver: BroadcastReceiver? = null

    fun registerReceiver(context: Context) {
        // A call while a receiver is already waiting does nothing, so repeated offline errors
        // share one receiver.
        if (receiver != null) return
        val networkReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (ViewUtils.isInternetAvailable(context)) {
                    ViewUtils.dismissSnackBar()
                    // Unregistering from the same application context it was registered on; the
                    // field is cleared after, so registerReceiver works again.
                    context.applicationContext.unregisterReceiver(this)
                    receiver = null
                }
            }
        }
        // Stored before registering, so a second call during registration already sees it.
        receiver = networkReceiver
        @Suppress("DEPRECATION")
        context.applicationContext.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
