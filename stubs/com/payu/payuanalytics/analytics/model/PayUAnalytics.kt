// Stand-in for the PayU analytics module (in.payu, not served): events are logged to logcat and kept in memory, nothing is sent.
package com.payu.payuanalytics.analytics.model

import android.util.Log

class PayUAnalytics {
    val events = ArrayList<String>()

    fun log(event: String) {
        Log.d("PayUAnalytics", event)
        events.add(event)
    }
}
