// Stand-in for the PayU base module (in.payu, not served): one offer of the merchant (on the whole order or on one item, SKU).
package com.payu.base.models

class OfferInfo {
    var offerKey: String? = null
    var title: String? = null
    var description: String? = null
    var offerType: String? = null
    var isSkuOffer: Boolean = false
    var isNoCostEmi: Boolean = false
    var sku: SKU? = null
    var discountDetailsOfOffers: DiscountDetails? = null
}

class DiscountDetails(var discount: Double? = null)
