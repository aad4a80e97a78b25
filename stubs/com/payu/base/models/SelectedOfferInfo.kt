// Stand-in for the PayU base module (in.payu, not served): the offers applied to the payment and what they take off.
package com.payu.base.models

class SelectedOfferInfo {
    var isSkuOffer: Boolean = false
    var isAutoApply: Boolean = true
    var offerMap: HashMap<String, OfferInfo>? = null
    var isValid: Boolean = false
    var totalDiscountedAmount: Double? = null
    var failureReason: String? = null
    var totalCashbackDiscount: Double? = null
    var totalInstantDiscount: Double? = null
}
