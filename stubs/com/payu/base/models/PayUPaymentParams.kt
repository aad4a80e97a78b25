// Stand-in for the PayU base module (in.payu, not served): the merchant's payment parameters.
package com.payu.base.models

class PayUPaymentParams {
    var key: String? = null
    var transactionId: String? = null
    var amount: String? = null
    var productInfo: String? = null
    var firstName: String? = null
    var email: String? = null
    var phone: String? = null
    var surl: String? = null
    var furl: String? = null
    var isProduction: Boolean = false
    var userCredential: String? = null
    var splitPaymentDetails: String? = null
    var payUSIParams: PayUSIParams? = null
    var additionalParams: HashMap<String?, Any?>? = null
}
