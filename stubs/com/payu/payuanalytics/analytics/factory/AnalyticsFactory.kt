// Stand-in for the PayU analytics module (in.payu, not served): events are logged to logcat and kept in memory, nothing is sent.
package com.payu.payuanalytics.analytics.factory

import android.content.Context
import com.payu.payuanalytics.analytics.model.AnalyticsConfig
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.ClevertapAnalytics
import com.payu.payuanalytics.analytics.model.PayUAnalytics

class AnalyticsFactory(val context: Context, val config: AnalyticsConfig? = null) {
    fun getAnalyticsClass(type: AnalyticsType): Any = when (type) {
        AnalyticsType.PAYU_ANALYTICS -> PayUAnalytics()
        AnalyticsType.CLEVERTAP -> ClevertapAnalytics(config)
    }
}
