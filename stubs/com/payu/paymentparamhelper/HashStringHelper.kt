// Stand-in for the PayU payment-param helper (in.payu, not served): the strings a host signs.
// A command is "key|command|var1|" (the host appends its salt and signs it); the payment hash is
// key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||, as HashParamsBuilder writes it.
package com.payu.paymentparamhelper

class HashStringHelper {

    fun getHashString(key: String, command: HashCommand, var1: String = "1"): HashMap<String, String> =
        hashMapOf("hashName" to command.hashName, "hashString" to "$key|${command.hashName}|$var1|")

    fun getPaymentHashString(params: PaymentParams): HashMap<String, String> =
        hashMapOf(
            "hashName" to HashCommand.PaymentHash.hashName,
            "hashString" to listOf(params.key, params.txnId, params.amount, params.productInfo,
                params.firstName, params.email).joinToString("|") { it ?: "" } + "|||||||||||"
        )
}
