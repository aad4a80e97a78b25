// Stand-in for the PayU base module (in.payu, not served): one payment option offered at checkout.
package com.payu.base.models

open class PaymentOption {
    var bankName: String = ""
    var isBankDown: Boolean = false
    var paymentType: PaymentType? = null
    var otherParams: Any? = null
    var additionalCharge: Double? = null
}
