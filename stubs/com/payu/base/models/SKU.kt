// Stand-in for the PayU base module (in.payu, not served): one item of an order, with its offers.
package com.payu.base.models

class SKU(
    quantity: Int,
    val skuAmount: String,
    val skuId: String,
    val skuName: String,
    val offerKeys: ArrayList<String>?
) {
    // amounts are worked out in Double (SkuDetailsAdapter multiplies skuAmount by it)
    val quantity: Double = quantity.toDouble()
}
