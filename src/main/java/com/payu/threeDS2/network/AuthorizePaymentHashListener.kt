/*
 * Sends the authorize-payment request once its hash is available. onHashGenerated checks for the
 * hash, builds post data from the PaymentParams through HashBuilder, and POSTs it to the
 * production or test endpoint chosen by the validator's ApiLayer config. The nested listener logs
 * the call duration for analytics and forwards the raw response or error to the PayU3DS2Callback
 * without parsing the body.
 */
package com.payu.threeDS2.network

import com.payu.paymentparamhelper.HashCommand
import com.payu.paymentparamhelper.PaymentParams
import com.payu.threeDS2.interfaces.listeners.ApiResponseListener
import com.payu.threeDS2.utils.HashBuilder
import com.payu.threeDS2.utils.PayUAnalyticsLogger
import com.payu.threedsbase.interfaces.listeners.PayU3DS2Callback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import io.ktor.http.HttpMethod

class AuthorizePaymentHashListener(
    val callback: PayU3DS2Callback,
    val validator: PaymentParamsValidator,
    val request: Any
) : PayUHashGeneratedListener {

    override fun onHashGenerated(map: HashMap<String, String>) {

        val paymentHash = map[HashCommand.AuthorizePaymentHash.hashName]
        // A missing or empty hash ends with error 105, and no network call is made.
        if (paymentHash.isNullOrEmpty()) {
            callback.onError(105, "Hash cannot be null")
        } else {

            // The request must be a PaymentParams; the post body is built from it together with
            // the hash.
            val authorizeRequest = request as PaymentParams

            val postData = HashBuilder.generateHash(HashCommand.AuthorizePaymentHash.hashName, paymentHash, authorizeRequest)

            val apiRequest = ApiRequest()
            apiRequest.url = if (validator.apiLayer.config.isProduction) "https://secure.gateway.example/AuthorizeTransaction.php" else "https://test.gateway.example/AuthorizeTransaction.php"
            apiRequest.body = postData.toString()
            HttpRequestSender().sendRequest(HttpMethod.Post, apiRequest, AuthorizeResponseListener(validator, callback))
        }

    }

    class AuthorizeResponseListener(
        private val validator: PaymentParamsValidator,
        private val callback: PayU3DS2Callback
    ) : ApiResponseListener {

        override fun onSuccess(response: Any, timeTaken : Long) {
            // The validator's ApiLayer must still hold an activity for logging, or this line
            // throws.
            PayUAnalyticsLogger.logEventWithDuration(validator.apiLayer.activity!!, "Authorize Payment API", "", timeTaken)
            callback.onSuccess(response)
        }

        override fun onError(errorCode: Int, errorMessage: String, timeTaken : Long) {
            PayUAnalyticsLogger.logEventWithDuration(validator.apiLayer.activity!!, "Authorize Payment API", "Error $errorMessage", timeTaken)
            callback.onError(errorCode, errorMessage)
        }

    }
}
