/*
 * Builds SkuDetails from a list of maps, one SKU per map, in list order.
 */
package com.payu.checkoutpro.parser.utils

import com.payu.base.models.SKU
import com.payu.base.models.SkuDetails

internal object SkuDetailsParser {

    fun parseSkuDetails(paymentParams: List<HashMap<String, Any>>): SkuDetails {
        val skuArrayList = ArrayList<SKU>()
        for (skuMap in paymentParams.toList()) {
            // Each cast except offerKeys throws if its key is missing or holds another type, while
            // offerKeys becomes null instead.
            val sku = SKU(
                skuMap["quantity"] as Int,
                skuMap["skuAmount"] as String,
                skuMap["skuId"] as String,
                skuMap["skuName"] as String,
                skuMap["offerKeys"] as? ArrayList<String>
            )
            skuArrayList.add(sku)
        }

        return SkuDetails(skuArrayList)
    }
}
