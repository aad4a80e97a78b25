/*
 * Fetches card BIN details in three stages. First, requestBinInfo validates the card bin and the
 * merchant key from SdkConfig. It then asks the host app for a hash through
 * PayU3DS2Callback.generateHash, while a 10-second timer task holds the same two flags as the hash
 * callback. Next, BinInfoHashListener turns the returned hash into form post data for the bin info
 * endpoint. Finally, BinInfoResponseListener parses the JSON reply into a BinInfoResponse, or into
 * an error code and message. Results reach the caller through that same PayU3DS2Callback, and many
 * paths also log through PayUAnalyticsLogger, which dereferences apiLayer.activity with !!.
 */
package com.payu.threeDS2.network

import com.payu.paymentparamhelper.HashCommand
import com.payu.paymentparamhelper.HashStringHelper
import com.payu.paymentparamhelper.PaymentParams
import com.payu.threeDS2.config.SdkConfig
import com.payu.threeDS2.interfaces.listeners.ApiResponseListener
import com.payu.threeDS2.utils.HashBuilder
import com.payu.threeDS2.utils.HashGeneratedCallback
import com.payu.threeDS2.utils.HashTimeoutTask
import com.payu.threeDS2.utils.PayUAnalyticsLogger
import com.payu.threedsbase.data.ErrorResponse
import com.payu.threedsbase.data.apiRequest.CardBinInfoRequest
import com.payu.threedsbase.data.apiResponse.BinInfoResponse
import com.payu.threedsbase.interfaces.listeners.PayU3DS2Callback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import io.ktor.http.HttpMethod
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import java.util.Timer

/**
 * Holds only the ApiLayer, whose activity is used for logging and whose config.isProduction picks
 * the endpoint. Each requestBinInfo call builds its own listeners, flags and timer, so separate
 * calls share no per-request state.
 */
class BinInfoApi(val apiLayer: ApiLayer) {

    /**
     * The request must be a CardBinInfoRequest; its card details and the configured merchant key
     * are validated before the hash is requested and the bin info call is made
     */
    fun requestBinInfo(request: Any, callback: PayU3DS2Callback) {

        val paymentParamsTemp = PaymentParams()
        // The unchecked cast throws ClassCastException for any other request type, before any
        // validation or logging happens.
        val binInfoRequest = request as CardBinInfoRequest
        paymentParamsTemp.cardBin = binInfoRequest.cardDetails
        // The key comes from the global SdkConfig, not from the request, so it must be set before
        // this call.
        paymentParamsTemp.key = SdkConfig.key

        val error = ErrorResponse()
        // Card details are checked first, so when both card and key are empty only error 101 is
        // reported.
        if (paymentParamsTemp.cardBin.isNullOrEmpty()) {
            PayUAnalyticsLogger.logEvent(apiLayer.activity!!, "Bin Info API", "Bin Info Validation Card details cannot be null or empty")
            error.errorCode = 101
            error.errorMessage = "Card details cannot be null or empty"
        } else if (paymentParamsTemp.key.isNullOrEmpty()) {
            PayUAnalyticsLogger.logEvent(apiLayer.activity!!, "Bin Info API", "Bin Info Validation Merchant key cannot be null or empty")
            error.errorCode = 102
            error.errorMessage = "Merchant key cannot be null or empty"
        }

        // Both fields stay null unless a validation branch ran, so this is true exactly when
        // validation passed.
        if (error.errorCode == null || error.errorMessage == null) {
            val payUHashGeneratedListener = BinInfoHashListener(callback, this, paymentParamsTemp)

            val hashStringHelper = HashStringHelper()
            // The !! cannot fail here, because the empty-key branch above already ruled out null.
            val hashString = hashStringHelper.getHashString(paymentParamsTemp.key!!, HashCommand.BinInfoHash)

            // Both flags are passed to HashTimeoutTask and to HashGeneratedCallback, so the
            // timeout task and the hash callback read and write the same state for this request.
            val hashTimedOut = Ref.BooleanRef()
            val binInfoHashCalled = Ref.BooleanRef()

            val timer = Timer()
            // The task runs once, on the Timer's own background thread, 10000 ms (10 seconds)
            // after scheduling.
            timer.schedule(HashTimeoutTask(hashTimedOut, binInfoHashCalled, callback), 10000)

            // BinInfoHashListener is not handed to the host app directly; it is wrapped in
            // HashGeneratedCallback together with the shared flags.
            callback.generateHash(hashString, HashGeneratedCallback(hashTimedOut, payUHashGeneratedListener, binInfoHashCalled))

        } else {
            // The !! holds, because reaching this branch means a validation branch set both
            // fields.
            callback.onError(error.errorCode!!, error.errorMessage!!)
        }

    }

    /**
     * Receives the hash map for one request and sends the bin info POST. It keeps the
     * PaymentParams built in requestBinInfo so HashBuilder can combine them with the hash.
     */
    private class BinInfoHashListener(
        private val callback: PayU3DS2Callback,
        private val binInfoApi: BinInfoApi,
        private val paymentParams: PaymentParams
    ) : PayUHashGeneratedListener {

        override fun onHashGenerated(map: HashMap<String, String>) {
            val hashName = HashCommand.BinInfoHash.hashName
            val generatedHash = map[hashName]

            // A missing entry under the BinInfoHash name and an empty string are both reported as
            // error 105, and no request is sent.
            if (generatedHash.isNullOrEmpty()) {
                callback.onError(105, "Hash cannot be null")
            } else {

                val postData = HashBuilder.generateHash(hashName, generatedHash, paymentParams)
                val apiRequest = ApiRequest()
                // isProduction is compared to true, so null selects the test endpoint, just as
                // false does.
                apiRequest.url = if (binInfoApi.apiLayer.config.isProduction == true)
                    "https://info.gateway.example/merchant/postservice.php?form=2"
                else
                    "https://apitest.gateway.example/merchant/postservice.php?form=2"
                apiRequest.body = "$postData"

                // A new HttpRequestSender is created per request; its reply arrives on the main
                // thread through BinInfoResponseListener.
                HttpRequestSender().sendRequest(HttpMethod.Post, apiRequest, BinInfoResponseListener(binInfoApi, callback))
            }
        }

        private class BinInfoResponseListener(
            private val binInfoApi: BinInfoApi,
            private val callback: PayU3DS2Callback
        ) : ApiResponseListener {

            override fun onSuccess(response: Any, duration: Long) {
                // HttpRequestSender only calls onSuccess after checking that the body parses as a
                // JSON object, so this constructor gets valid JSON.
                val jsonResponse = JSONObject(response.toString())

                // optInt gives 0 when "status" is absent or not numeric. Only 1
                // counts as success.
                if (jsonResponse.optInt("status") == 1) {
                    var binInfoResponse: BinInfoResponse? = null
                    if (jsonResponse.has("data")) {
                        try {
                        // getJSONObject and getString throw JSONException if "data.bins_data" or
                        // any required field is missing; that is caught and the response is left
                        // null. The opt* fields fall back to "" or 0 instead.
                        val jsonObject = jsonResponse.getJSONObject("data")
                            .getJSONObject("bins_data")

                        binInfoResponse = BinInfoResponse()
                        binInfoResponse.cardType = jsonObject
                            .getString("card_type")
                        binInfoResponse.domestic = jsonObject
                            .getString("is_domestic")
                        binInfoResponse.atmPinCard = jsonObject
                            .optString("is_atmpin_card")
                        binInfoResponse.issuingBank = jsonObject
                            .getString("issuing_bank")
                        binInfoResponse.bin = jsonObject
                            .getString("bin")
                        binInfoResponse.category = jsonObject
                            .getString("category")
                        binInfoResponse.otpOnTheFly = jsonObject
                            .optInt("is_otp_on_the_fly")
                        binInfoResponse.siSupported = jsonObject
                            .optInt("is_si_supported")
                        binInfoResponse.messageVersion = jsonObject
                            .optString("messageVersion")
                        } catch (e: JSONException) {
                            // Fields already assigned are discarded with the object, so a partly
                            // filled BinInfoResponse is never delivered.
                            binInfoResponse = null
                        }
                    }

                    // This is null when status is 1 but "data" is missing or incomplete, and that
                    // case is reported as error 1.
                    if (binInfoResponse != null) {
                        PayUAnalyticsLogger.logEventWithDuration(
                            binInfoApi.apiLayer.activity!!,
                            "Bin Info API",
                            "",
                            duration
                        )

                        callback.onSuccess(binInfoResponse)
                    } else {
                        PayUAnalyticsLogger.logEventWithDuration(
                            binInfoApi.apiLayer.activity!!,
                            "Bin Info API",
                            "Something went wrong, please try again",
                            duration
                        )
                        callback.onError(1, "Something went wrong, please try again")
                    }
                } else {
                    // A missing or empty msg is replaced by the generic text. For example,
                    // {"status":0} gives error 1 with "Something went wrong, please try again" in
                    // both the log and the callback.
                    PayUAnalyticsLogger.logEventWithDuration(
                        binInfoApi.apiLayer.activity!!,
                        "Bin Info API",
                        "Error ${if (jsonResponse.optString("msg").isNullOrEmpty())
                            "Something went wrong, please try again"
                        else
                            jsonResponse.optString("msg")}",
                        duration
                    )
                    callback.onError(
                        1,
                        if (jsonResponse.optString("msg").isNullOrEmpty())
                            "Something went wrong, please try again"
                        else
                            jsonResponse.optString("msg")
                    )
                }
            }

            /**
             * Transport and HTTP errors from HttpRequestSender pass through with their own status
             * code, such as 504, 500 or 1, instead of being mapped to a single value.
             */
            override fun onError(statusCode: Int, errorMessage: String, duration: Long) {
                PayUAnalyticsLogger.logEventWithDuration(
                    binInfoApi.apiLayer.activity!!,
                    "Bin Info API",
                    "Error $errorMessage",
                    duration
                )
                callback.onError(statusCode, errorMessage)
            }
        }
    }

}
