// Stand-in for the PayU base module (in.payu, not served): a card saved for the user.
package com.payu.base.models

class SavedCardOption : PaymentOption() {
    var cardNumber: String = ""
    var cardBinInfo: CardBinInfo? = null
    var cardToken: String? = null
    var isTokenTxn: Boolean = false
    var userCredential: String? = null
    var balance: Double? = null
    var loadAmount: String? = null
}
