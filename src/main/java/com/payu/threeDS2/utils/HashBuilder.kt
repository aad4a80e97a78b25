/*
 * Builds a form-style request body for one of two hash commands from PaymentParams and a hash
 * computed elsewhere. Each field goes through buildFormParam, which appends "key=value&". The
 * final ampersand is then stripped, and any other command yields null.
 */
package com.payu.threeDS2.utils

import com.payu.paymentparamhelper.HashCommand
import com.payu.paymentparamhelper.PaymentParams
import com.payu.threeDS2.utils.ThreeDsMapper.buildFormParam
import com.payu.threeDS2.utils.ThreeDsMapper.removeTrailingAmpersand

object HashBuilder {

    fun generateHash(command: String, hash: String, param: PaymentParams):String?{
        val postData = StringBuilder()

        // The command name is compared with each HashCommand's hashName, and the branch chosen
        // decides the field set.
        if(HashCommand.BinInfoHash.hashName == command){
            postData.append(buildFormParam("key", param.key))
            postData.append(buildFormParam("hash", hash))
            postData.append(buildFormParam("command", command))
            postData.append(buildFormParam("var1", "1"))

            // The card BIN is preferred, and the card token is sent as var2 only when the BIN is
            // null or empty.
            if (!param.cardBin.isNullOrEmpty()) {
                postData.append(buildFormParam("var2", param.cardBin))
            } else {
                postData.append(buildFormParam("var2", param.cardToken))
            }

            postData.append(buildFormParam("var7", "2.2.0"))
            // var5=1 is appended only when siParams is present, so without it the body ends at
            // var7.
            if (param.siParams != null) {
                postData.append(buildFormParam("var5", "1"))
            }

            return removeTrailingAmpersand(postData.toString())
        }else if(HashCommand.AuthorizePaymentHash.hashName == command){
            postData.append(buildFormParam("key", param.key))
            postData.append(buildFormParam("txnid", param.txnId))
            postData.append(buildFormParam("amount", param.amount))
            postData.append(buildFormParam("hash", hash))
            // With key K, txnid T, amount 10 and hash H, the result is
            // "key=K&txnid=T&amount=10&hash=H&authentication_info=[]".
            postData.append(buildFormParam("authentication_info", "[]"))
            return removeTrailingAmpersand(postData.toString())
        }else{
            return null
        }

    }


}
