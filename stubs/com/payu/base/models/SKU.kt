// Stand-in for the PayU base module (in.payu, not served): one item of an order, with its offers.
package com.payu.base.models

data class SKU(
    val quantity: Int,
    val skuAmount: String,
    val skuId: String,
    val skuName: String,
    val offerKeys: ArrayList<String>?
)
