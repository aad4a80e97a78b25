/*
 * Maps gateway values to checkout types. cardScheme upper-cases the code first, so "visa" and
 * "Visa" both give VISA, and a null code gives UNKNOWN.
 */
package com.payu.checkoutpro.utils

import com.payu.base.models.CardScheme

object PaymentHelper {

    // The gateway's ibibo code names the card network; an unknown code gives UNKNOWN.
    fun cardScheme(ibiboCode: String?): CardScheme = when (ibiboCode?.uppercase()) {
        "VISA" -> CardScheme.VISA
        "MAST" -> CardScheme.MAST
        "MAES" -> CardScheme.MAES
        "SMAE" -> CardScheme.SMAE
        "AMEX" -> CardScheme.AMEX
        "DINR" -> CardScheme.DINR
        "JCB" -> CardScheme.JCB
        "RUPAY" -> CardScheme.RUPAY
        "RUPAYCC" -> CardScheme.RUPAYCC
        "SODEXO" -> CardScheme.SODEXO
        else -> CardScheme.UNKNOWN
    }

    /**
     * Builds a new map on each call with exactly the keys pg and bankCode. A null bankCode is
     * stored as a null value and is not left out.
     */
    fun otherParams(pg: String, bankCode: String?): HashMap<String, Any?> {
        val otherParams = HashMap<String, Any?>()
        otherParams["pg"] = pg
        otherParams["bankCode"] = bankCode
        return otherParams
    }
}
