/*
 * Checks PaymentParams before an authorize call and returns an ErrorResponse describing the
 * problem found. Amount parsing is checked first, then the merchant key, then the transaction id.
 * Each failure logs an analytics event and sets a code and message on the same object, so a key or
 * transaction-id error replaces an amount error.
 */
package com.payu.threeDS2.network

import com.payu.paymentparamhelper.PaymentParams
import com.payu.threeDS2.utils.PayUAnalyticsLogger
import com.payu.threedsbase.data.ErrorResponse

class PaymentParamsValidator(val apiLayer: ApiLayer) {

    fun validate(paymentParams: PaymentParams): ErrorResponse {

        val errorResponse = ErrorResponse()

        try {
//            amount is Double
            paymentParams.let {
                // A null or empty amount is skipped. A value such as "5.00" parses, while "5,00"
                // throws NumberFormatException and yields code 103.
                if (it.amount?.isNotEmpty() == true) {
                    it.amount?.toDouble()
                }
            }
        } catch (e: NumberFormatException) {
            PayUAnalyticsLogger.logEvent(apiLayer.activity!!, "Authorize Payment API", "Authorize Payment Validation Amount should be a Double value example 5.00")
            errorResponse.errorCode = 103
            errorResponse.errorMessage = "Amount should be a Double value example 5.00"

        } catch (e: NullPointerException) {
            PayUAnalyticsLogger.logEvent(apiLayer.activity!!, "Authorize Payment API", "Authorize Payment Validation Amount should be a Double value example 5.00")
            errorResponse.errorCode = 103
            errorResponse.errorMessage = "Amount should be a Double value example 5.00"
        }


//        merchant key has value
        if (paymentParams.key.isNullOrEmpty()) {
            PayUAnalyticsLogger.logEvent(apiLayer.activity!!, "Authorize Payment API", "Authorize Payment Validation Merchant key cannot be null or empty")
            errorResponse.errorCode = 102
            errorResponse.errorMessage = "Merchant key cannot be null or empty"

//            transaction id has value
        } else if (paymentParams.txnId.isNullOrEmpty()) {
            PayUAnalyticsLogger.logEvent(apiLayer.activity!!, "Authorize Payment API", "Authorize Payment Validation Transaction id cannot be null or empty")
            errorResponse.errorCode = 104
            errorResponse.errorMessage = "Transaction id cannot be null or empty"
        }

        return errorResponse
    }

}
