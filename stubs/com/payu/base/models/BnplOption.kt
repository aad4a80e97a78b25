// Stand-in for the PayU base module (in.payu, not served): a buy-now-pay-later option, eligible or not for the user's phone number.
package com.payu.base.models

class BnplOption : PaymentOption() {
    var isEligible: Boolean = false
    var phone: String? = null
        private set

    fun setPhoneNumber(phoneNumber: String?) {
        phone = phoneNumber
    }
}
