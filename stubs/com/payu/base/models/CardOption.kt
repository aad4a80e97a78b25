// Stand-in for the PayU base module (in.payu, not served): a card the user entered at checkout.
package com.payu.base.models

class CardOption : PaymentOption() {
    var cardNumber: String = ""
    var expiryMonth: Int = 0
    var expiryYear: Int = 0
    var cvv: String = ""
    var nameOnCard: String? = null
}
