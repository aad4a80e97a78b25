// Stand-in for the PayU base module (in.payu, not served): the checkout's shared state (the offers chosen and found).
package com.payu.base.models

object InternalConfig {
    var selectedOfferInfo: SelectedOfferInfo? = null
    var userSelectedOfferInfo: OfferInfo? = null
    var emiOfferInfo: EmiOfferInfo? = null
    var isPaymentOptionSelected: Boolean = false
}
