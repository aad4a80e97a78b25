/*
 * Sends the authenticate-payment request once a hash has been generated. onHashGenerated takes the
 * hash from the map. If it is present, it builds a GET with the merchant key, the hash and the
 * context's timestamp as query parameters and the reference id as a header, and sends it to the
 * production or test endpoint. The nested listener parses the JSON reply, logs the call duration
 * for analytics, and reports failure or success to the PayU3DS2Callback.
 */
package com.payu.threeDS2.network

import com.payu.paymentparamhelper.HashCommand
import com.payu.threeDS2.config.SdkConfig
import com.payu.threeDS2.interfaces.listeners.ApiResponseListener
import com.payu.threeDS2.utils.PayUAnalyticsLogger
import com.payu.threedsbase.interfaces.listeners.PayU3DS2Callback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import io.ktor.http.HttpMethod
import org.json.JSONObject

class AuthenticatePaymentHashListener(
    val callback: PayU3DS2Callback,
    val requestContext: ApiRequestContext,
    val request: Any
) : PayUHashGeneratedListener {

    override fun onHashGenerated(map: HashMap<String, String>) {

        val paymentHash = map[HashCommand.AuthenticatePaymentHash.hashName]
        // A missing or empty hash stops here with code 105, and no request is made.
        if (paymentHash.isNullOrEmpty()) {
            callback.onError(105, "Hash cannot be null")
        } else {
            val apiRequest = ApiRequest()

            val params: HashMap<String, String> = HashMap()
            val headers: HashMap<String, String> = HashMap()

            // SdkConfig.merchantKey must be set beforehand; a null key throws here.
            params["key"] = SdkConfig.merchantKey!!
            params["hash"] = paymentHash
            // The Date parameter is the timestamp fixed when requestContext was built, not the
            // send time.
            params["Date"] = requestContext.dateTime
            // The request object must be the reference id String.
            headers["referenceId"] = request as String

            apiRequest.headers = headers
            apiRequest.queryParams = params

            // Production or test endpoint is chosen from the ApiLayer's config.
            apiRequest.url = if (requestContext.apiLayer.config.isProduction) "https://secure.gateway.example/decoupled/AuthData" else "https://test.gateway.example/decoupled/AuthData"

            HttpRequestSender().sendRequest(HttpMethod.Get, apiRequest, AuthenticateResponseListener(requestContext, callback))
        }

    }

    class AuthenticateResponseListener(
        private val requestContext: ApiRequestContext,
        private val callback: PayU3DS2Callback
    ) : ApiResponseListener {

        override fun onSuccess(response: Any, timeTaken : Long) {

            // Only a status of exactly "FAILURE" counts as an error, and that reply must carry
            // errorMessage. Any other status passes the raw response string to onSuccess.
            val jsonObject = JSONObject(response as String)
            val status = jsonObject.getString("status")
            if (status == "FAILURE") {
                PayUAnalyticsLogger.logEventWithDuration(requestContext.apiLayer.activity!!, "Authenticate Payment API", jsonObject.getString("errorMessage"), timeTaken)
                callback.onError(1, jsonObject.getString("errorMessage"))
            } else {
                PayUAnalyticsLogger.logEventWithDuration(requestContext.apiLayer.activity!!, "Authenticate Payment API","", timeTaken)
                callback.onSuccess(response)
            }

        }

        override fun onError(errorCode: Int, errorMessage: String, timeTaken : Long) {
            // Transport errors are logged with an "Error " prefix and forwarded with their
            // original code and message.
            PayUAnalyticsLogger.logEventWithDuration(requestContext.apiLayer.activity!!, "Authenticate Payment API", "Error $errorMessage", timeTaken)
            callback.onError(errorCode, errorMessage)
        }

    }

}
