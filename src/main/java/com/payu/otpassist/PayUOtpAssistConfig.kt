/*
 * Settings for one OTP-assist payment, read by OtpViewModel through PayUOtpAssist.config.
 */
package com.payu.otpassist

class PayUOtpAssistConfig {
    var isProduction: Boolean = false
    // the merchant's payment post data: key=..&txnid=..&amount=..&hash=..&ccnum=.. (form encoded)
    var postData: String = ""
    // the gateway's base URL of the bank-page (payuAuth) links, ending in "/"
    var paymentUrl: String? = null
}
