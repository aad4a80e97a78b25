// Stand-in for the PayU payment-param helper (in.payu, not served): checks a card payment's
// parameters and builds the form body of the _payment request from them (a saved card by its token; a card paid
// in instalments with its EMI tenure, bankCode, as pg EMI).
package com.payu.paymentparamhelper

import java.net.URLEncoder

class PaymentPostParams(private val params: PaymentParams, private val paymentMode: String) {

    val paymentPostParams: PostData
        get() {
            // a saved card goes by its token (and the user's credentials) instead of its number
            val saved = !params.cardToken.isNullOrEmpty()
            val emi = !params.bankCode.isNullOrEmpty()
            val missing = listOf(
                "key" to params.key, "txnid" to params.txnId, "amount" to params.amount,
                "hash" to params.hash, if (saved) "user_credentials" to params.userCredentials else "ccnum" to params.cardNumber
            ).firstOrNull { it.second.isNullOrEmpty() }
            if (missing != null) return PostData("ERROR", 5001, "Mandatory param ${missing.first} is missing")
            if (!saved && !luhnValid(params.cardNumber!!)) return PostData("ERROR", 5002, "Invalid card number")
            val fields = linkedMapOf(
                "key" to params.key, "txnid" to params.txnId, "amount" to params.amount,
                "productinfo" to params.productInfo, "firstname" to params.firstName,
                "email" to params.email, "phone" to params.phone, "surl" to params.surl,
                "furl" to params.furl, "hash" to params.hash, "pg" to if (emi) "EMI" else paymentMode,
                "bankcode" to (params.bankCode ?: paymentMode), "ccnum" to params.cardNumber.takeIf { !saved }, "store_card_token" to params.cardToken,
                "user_credentials" to params.userCredentials.takeIf { saved }, "ccname" to params.nameOnCard,
                "ccexpmon" to params.expiryMonth, "ccexpyr" to params.expiryYear, "ccvv" to params.cvv,
                "threeDSVersion" to params.threeDSVersion, "threeDS2RequestData" to params.threeDS2RequestData
            )
            val body = fields.filterValues { it != null }
                .map { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.joinToString("&")
            return PostData("SUCCESS", 0, body)
        }

    private fun luhnValid(number: String): Boolean {
        if (number.length < 12 || number.any { !it.isDigit() }) return false
        val sum = number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (if (d * 2 > 9) d * 2 - 9 else d * 2) else d
        }.sum()
        return sum % 10 == 0
    }
}
