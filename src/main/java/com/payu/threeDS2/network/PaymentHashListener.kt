/*
 * Carries the hash for a card payment request through to the payment endpoint. PaymentHashListener
 * takes the PaymentHash value from the host app's map, stores it on the PaymentParams request, and
 * lets PaymentPostParams build the form body. If that helper reports ERROR, it stops and passes on
 * the helper's code and message. Otherwise it appends the server-to-server fields and posts
 * through HttpRequestSender. PaymentResponseListener then reads result.postToBank into a
 * PArsResponse, or maps the error fields to a code and message. Along the way it writes shared
 * state: owner.authOnlyValue and SdkConfig.referenceId.
 */
package com.payu.threeDS2.network

import com.payu.paymentparamhelper.HashCommand
import com.payu.paymentparamhelper.PaymentParams
import com.payu.paymentparamhelper.PaymentPostParams
import com.payu.threeDS2.config.SdkConfig
import com.payu.threeDS2.interfaces.listeners.ApiResponseListener
import com.payu.threeDS2.utils.PayUAnalyticsLogger
import com.payu.threedsbase.data.apiResponse.PArsResponse
import com.payu.threedsbase.interfaces.listeners.PayU3DS2Callback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import io.ktor.http.HttpMethod
import org.json.JSONObject

/**
 * The request is typed Any but must be a PaymentParams. owner supplies the ApiLayer for config and
 * logging, and holds authOnlyValue across calls.
 */
internal class PaymentHashListener(
    private val callback: PayU3DS2Callback,
    private val owner: ApiRequestHandler,
    private val request: Any
) : PayUHashGeneratedListener {

    override fun onHashGenerated(map: HashMap<String, String>) {
        val hashName = HashCommand.PaymentHash.hashName
        val generatedHash = map[hashName]
        // Both a missing PaymentHash entry and an empty value give error 105, and no request is
        // sent.
        if (generatedHash.isNullOrEmpty()) {
            callback.onError(105, "Hash cannot be null")
        } else {
            val paymentRequest = request as PaymentParams
            // This writes into the caller's own PaymentParams object, so the hash stays on it
            // after this call.
            paymentRequest.hash = generatedHash

            val paymentPostParams = PaymentPostParams(paymentRequest, "CC")
            val paymentParams = paymentPostParams.paymentPostParams

            // The comparison ignores case, so "error" also stops here. Otherwise result holds the
            // form body that is used below.
            if (paymentParams.status.equals("ERROR", true)) {
                val errorCode = paymentParams.code
                val errorMessage = paymentParams.result

                callback.onError(errorCode, errorMessage)
            } else {
                val apiRequest = ApiRequest()
                apiRequest.url = if (owner.apiLayer.config.isProduction == true)
                    "https://secure.gateway.example/_payment" else "https://test.gateway.example/_payment"

                // This line only ever sets owner.authOnlyValue, never clears it, so "2" stays on
                // owner for later payments unless other code changes it.
                if (SdkConfig.isAuthOnlyFlow) owner.authOnlyValue = "2"

                // The same term URL is sent for production and test
                apiRequest.body = "${paymentParams.result}" +
                        "&txn_s2s_flow=4&auth_only=${owner.authOnlyValue}&termUrl=${if (owner.apiLayer.config.isProduction == true) "https://acs-sim.gateway.example/termUrl/DecoupledResponse" else "https://acs-sim.gateway.example/termUrl/DecoupledResponse"}"

                // The response arrives on the main thread, because HttpRequestSender posts its
                // callbacks there.
                HttpRequestSender().sendRequest(
                    HttpMethod.Post,
                    apiRequest,
                    PaymentResponseListener(owner, callback)
                )
            }
        }
    }

    private class PaymentResponseListener(
        private val owner: ApiRequestHandler,
        private val callback: PayU3DS2Callback
    ) : ApiResponseListener {

        override fun onSuccess(response: Any, duration: Long) {
            val jsonResponse = JSONObject(response.toString())
            // Success is decided only by result.postToBank being a JSON object, not by any status
            // field in the body.
            val result = jsonResponse.optJSONObject("result")?.optJSONObject("postToBank")
            if (result == null) {
                val error = JSONObject(response.toString()).optString("error")
                // Any non-empty error is first logged as "Please check hash". EX087 is then
                // reported as 108. Any other code logs a second event and reports error 1 with the
                // response's message field, which is an empty string if absent.
                if (!error.isNullOrEmpty()) {
                    PayUAnalyticsLogger.logEventWithDuration(
                        owner.apiLayer.activity!!,
                        "_Payment API",
                        "Error " + "Please check hash",
                        duration
                    )
                    if (error == "EX087") {
                        callback.onError(
                            108,
                            "Please check hash"
                        )
                    } else {
                        PayUAnalyticsLogger.logEventWithDuration(
                            owner.apiLayer.activity!!,
                            "_Payment API",
                            "Error ${JSONObject(response.toString()).optString("message")}",
                            duration
                        )
                        callback.onError(
                            1,
                            JSONObject(response.toString()).optString("message")
                        )
                    }
                } else {
                    // Without an error field, metaData.message is used when metaData exists, and
                    // the generic text is used otherwise.
                    val errorObject = JSONObject(response.toString()).optJSONObject("metaData")
                    if (errorObject != null) {
                        PayUAnalyticsLogger.logEventWithDuration(
                            owner.apiLayer.activity!!,
                            "_Payment API",
                            "Error " + errorObject.optString("message"),
                            duration
                        )
                        callback.onError(
                            1,
                            errorObject.optString("message")
                        )
                    } else {
                        PayUAnalyticsLogger.logEventWithDuration(
                            owner.apiLayer.activity!!,
                            "_Payment API",
                            "Error " + "Something went wrong, please try again",
                            duration
                        )
                        callback.onError(
                            1,
                            "Something went wrong, please try again"
                        )
                    }
                }
            } else {
                // The reference id is stored globally on SdkConfig before the callback fires,
                // overwriting any earlier value. It is an empty string when missing.
                SdkConfig.referenceId = result.optString("referenceId")

                // Every field uses optString, so a missing key gives an empty string rather than
                // an exception, and a PArsResponse is always delivered once postToBank exists.
                val pArsResponse = PArsResponse()
                pArsResponse.cavv = result.optString("cavv")
                pArsResponse.eci = result.optString("eci")
                pArsResponse.threeDSTransID = result.optString("threeDSTransID")
                pArsResponse.threeDSTransStatus = result.optString("threeDSTransStatus")
                pArsResponse.threeDSVersion = result.optString("threeDSVersion")
                pArsResponse.threeDSTransStatusReason =
                    result.optString("threeDSTransStatusReason")
                pArsResponse.threeDSServerTransID = result.optString("threeDSServerTransID")
                pArsResponse.acsSignedContent = result.optString("acsSignedContent")
                pArsResponse.acsReferenceNumber = result.optString("acsReferenceNumber")
                pArsResponse.acsTransID = result.optString("acsTransID")

                callback.onSuccess(pArsResponse)
            }
        }

        /**
         * Transport errors keep HttpRequestSender's status code, such as 504, 500 or 1.
         */
        override fun onError(statusCode: Int, errorMessage: String, duration: Long) {
            PayUAnalyticsLogger.logEventWithDuration(
                owner.apiLayer.activity!!,
                "_Payment API",
                "Error $errorMessage",
                duration
            )
            callback.onError(statusCode, errorMessage)
        }
    }
}
