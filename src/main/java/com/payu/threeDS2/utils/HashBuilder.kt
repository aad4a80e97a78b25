package com.payu.threeDS2.utils

import com.payu.paymentparamhelper.HashCommand
import com.payu.paymentparamhelper.PaymentParams
import com.payu.threeDS2.utils.ThreeDsMapper.buildFormParam
import com.payu.threeDS2.utils.ThreeDsMapper.removeTrailingAmpersand

/**
 * Builds URL-encoded-style form bodies for the two supported commands; values are appended as
 * given, without escaping.
 */
object HashBuilder {

    fun generateHash(command: String, hash: String, param: PaymentParams):String?{
        val authorizePayment = StringBuilder()

        // For BinInfoHash, var2 carries the card BIN when present and otherwise falls back to the
        // card token.
        if(HashCommand.BinInfoHash.hashName == command){
            authorizePayment.append(buildFormParam("key", param.key))
            authorizePayment.append(buildFormParam("hash", hash))
            authorizePayment.append(buildFormParam("command", command))
            authorizePayment.append(buildFormParam("var1", "1"))

            if (!param.cardBin.isNullOrEmpty()) {
                authorizePayment.append(buildFormParam("var2", param.cardBin))
            } else {
                authorizePayment.append(buildFormParam("var2", param.cardToken))
            }

            authorizePayment.append(buildFormParam("var7", "2.2.0"))
            // var5 is sent only for SI payments; its presence, not a value of 0, signals that
            // case.
            if (param.siParams != null) {
                authorizePayment.append(buildFormParam("var5", "1"))
            }

            // Every appended field ends with "&", so the final one is stripped to yield e.g.
            // "key=k&hash=h&command=c&var1=1&...".
            return removeTrailingAmpersand(authorizePayment.toString())
        }else if(HashCommand.AuthorizePaymentHash.hashName == command){
            authorizePayment.append(buildFormParam("key", param.key))
            authorizePayment.append(buildFormParam("txnid", param.txnId))
            authorizePayment.append(buildFormParam("amount", param.amount))
            authorizePayment.append(buildFormParam("hash", hash))
            authorizePayment.append(buildFormParam("authentication_info", "[]"))
            return removeTrailingAmpersand(authorizePayment.toString())
        }else{
            // Any other command produces no request body.
            return null
        }

    }


}
