// Stand-in for the PayU analytics module (in.payu, not served): events are logged to logcat and kept in memory, nothing is sent.
package com.payu.payuanalytics.analytics.model

class AnalyticsConfig {
    var initiatorIdentifier: String? = null
    var ctAccountId: String? = null
    var ctPassCode: String? = null
}
