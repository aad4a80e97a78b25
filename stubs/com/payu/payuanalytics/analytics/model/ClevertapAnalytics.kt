// Stand-in for the PayU analytics module (in.payu, not served): events are logged to logcat and kept in memory, nothing is sent.
package com.payu.payuanalytics.analytics.model

import android.util.Log

class ClevertapAnalytics(val config: AnalyticsConfig?) {
    val events = ArrayList<Map<String, Any>>()

    fun log(event: HashMap<String, Any>) {
        Log.d("ClevertapAnalytics", event.toString())
        events.add(event)
    }
}
