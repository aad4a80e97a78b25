// Stand-in for the PayU base module (in.payu, not served): the items of an order.
package com.payu.base.models

data class SkuDetails(val skus: ArrayList<SKU>)
