/*
 * A new ApiLayer overwrites every field here and clears referenceId.
 */
package com.payu.threeDS2.config

/**
 * The current 3DS2 transaction's identity, set by ApiLayer and read by the requests and loggers.
 */
object SdkConfig {
    var isAuthOnlyFlow: Boolean = false
    var key: String? = null
    var merchantKey: String? = null
    var referenceId: String? = null
    var transactionId: String? = null
}
