/*
 * Sends one CleverTap event per call, built from the event name and optional status, the
 * transaction id and merchant key held in SdkConfig, and device details. The analytics client is
 * created on the first call with that call's context and reused by every later call.
 */
package com.payu.threeDS2.utils

import android.content.Context
import android.os.Build
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory
import com.payu.payuanalytics.analytics.model.AnalyticsConfig
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.ClevertapAnalytics
import com.payu.threeDS2.config.SdkConfig
import java.util.HashMap

object CleverTapLogger {
    private var clevertapAnalytics: ClevertapAnalytics? = null

    fun logEvent(context: Context, eventName: String, status: String) {
        val transactionId = SdkConfig.transactionId

        val merchantIdentifier = SdkConfig.merchantKey

        // The client is created lazily only once, so the context from the first call is the one
        // given to the factory.
        if (clevertapAnalytics == null) {
            clevertapAnalytics = AnalyticsFactory(
                context,
                AnalyticsConfig().apply {
                    initiatorIdentifier = "com.payu.threeDS2"
                    ctAccountId = "YOUR_CLEVERTAP_ACCOUNT_ID"
                    ctPassCode = "YOUR_CLEVERTAP_PASS_CODE"


                }
            )
                .getAnalyticsClass(AnalyticsType.CLEVERTAP) as ClevertapAnalytics
        }

        val data = HashMap<String, Any>()


        val propMap = HashMap<String, String>()

        data["evtName"] = eventName

        // The two values are joined with no separator, so transaction "T1" and key "K9" give
        // identity "T1K9".
        data["identity"] = transactionId + merchantIdentifier

        data["type"] = "event"

        // An empty status adds no status property, which is how callers without a status, such as
        // ACS page events, log.
        if (status.isNotEmpty()) {
            propMap["status"] = status
        }
        // The merchant key and the transaction id (below) are added only when they are non-null.
        merchantIdentifier?.let { propMap["Merchant Identifier"] = merchantIdentifier }

        propMap["Device"] = "Android"

        propMap["Device name"] = "${Build.MANUFACTURER} ${Build.MODEL}"

        val version = Build.VERSION.RELEASE

        propMap["Device version"] = version

        propMap["SDK version"] = "1.0.14"

        transactionId?.let { propMap["Transaction identifier"] = transactionId }


        data["evtData"] = propMap

        clevertapAnalytics?.log(data)
    }

}
