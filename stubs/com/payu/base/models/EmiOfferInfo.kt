// Stand-in for the PayU base module (in.payu, not served): the no-cost EMI offer and its discount.
package com.payu.base.models

class EmiOfferInfo(var nceDiscount: NceDiscount? = null) {
    class NceDiscount(var total: Double? = null)
}
