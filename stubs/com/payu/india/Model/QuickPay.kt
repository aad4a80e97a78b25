// Stand-in for the PayU India SDK (in.payu, not served): the quick-pay (global vault) saved options.
package com.payu.india.Model

class QuickPay {
    class QuickPaySavedOption {
        var pgTitle: String? = null
        var isPgUP: Boolean = true
        var paymentType: String = ""
        var ibiboCode: String? = null
        var pgDetails: String? = null
        var isTokenTxn: Boolean = false
        var userCredential: String? = null
    }
}
