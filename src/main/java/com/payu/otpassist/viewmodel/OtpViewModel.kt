/*
 * Drives one payment through the gateway's OTP flow. startPayment posts _payment, and
 * onPayUAsyncTaskResponse routes each answer by its type tag. A successful payment answer stores
 * referenceId, paymentId and otpPostUrl, which submitOtp, resendOtp and openBankPage all need, so
 * those calls do nothing useful before it arrives. The UI watches the LiveData fields, and
 * TxnStatusChecker, a shared object, then polls the status back into updateStatus.
 */
package com.payu.otpassist.viewmodel

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.lifecycle.MutableLiveData
import com.payu.otpassist.PayUOtpAssist
import com.payu.otpassist.R
import com.payu.otpassist.apis.StatusPollTask
import com.payu.otpassist.apis.TxnStatusChecker
import com.payu.otpassist.models.ApiEndpoint
import com.payu.otpassist.models.ErrorModel
import com.payu.otpassist.models.UrlType
import com.payu.otpassist.network.PayUAsyncTaskResponse
import com.payu.otpassist.network.PayUNetworkData
import com.payu.otpassist.network.PayUNetworkHandler
import com.payu.otpassist.utils.ConfigUtils
import com.payu.otpparser.OtpParser
import com.payu.threeDS2.config.GatewayUrl
import okhttp3.Headers
import org.json.JSONObject
import java.util.Timer

/**
 * One OTP-assist payment: posts the payment, takes the OTP (typed or read from the bank's SMS),
 * submits or resends it, then polls the transaction's status until it settles.
 */
class OtpViewModel(application: Application) : AndroidViewModel(application), PayUAsyncTaskResponse {

    /**
     * The application context, so strings can be read after the activity is gone.
     */
    val context: Context = application
    /**
     * True while the payment request is out; PayUOtpAssist shows or dismisses the loader from it.
     */
    val showLoader = MutableLiveData<Boolean>()
    val pendingStatus = MutableLiveData<Boolean>()
    val confirmingText = MutableLiveData<String>()
    val resendEnabled = MutableLiveData<Boolean>()
    val resendText = MutableLiveData<String>()
    /**
     * Filled from the SMS by PayUOtpAssist; submitOtp still has to be called with it.
     */
    val otp = MutableLiveData<String>()
    val error = MutableLiveData<ErrorModel>()
    val status = MutableLiveData<String>()

    var openInBrowser = false
    var navigationEvent = 0
    /**
     * Set when an OTP is sent, and cleared only when the submit answer reports failure.
     */
    var isConfirmingPayment = false
    var paymentId: String? = null
    /**
     * Resends left: taken from the payment answer, lowered on each resend; at 0 resendOtp does
     * nothing.
     */
    var resendCount = 0
    private var referenceId: String? = null
    /**
     * Non-null only once a payment answer carried one; submitOtp treats null as payment not
     * started.
     */
    private var otpPostUrl: String? = null

    fun startPayment() {
        // Returns silently when PayUOtpAssist.open has not stored a config.
        val config = PayUOtpAssist.config ?: return
        showLoader.value = true
        // The flag is appended after the merchant's own fields, so postData is expected to be
        // non-empty.
        execute(ConfigUtils.buildUrl(config.isProduction, UrlType.SECURE, ApiEndpoint.PAYMENT),
            config.postData + "&txn_s2s_flow=4", TYPE_PAYMENT)
    }

    fun submitOtp(otp: String) {
        // The whole string must be 4 to 8 digits: "12345" passes, while "123" and "12a45" give
        // error 1004. This check runs before the payment-started check.
        if (!OTP.matches(otp)) {
            showError("1004", "Invalid OTP, please verify.", TYPE_SUBMIT_OTP)
            return
        }
        val url = otpPostUrl ?: return showError("1007", "Payment is not started", TYPE_SUBMIT_OTP)
        isConfirmingPayment = true
        confirmingText.value = context.getString(R.string.payu_confirming_your_payment)
        ConfirmingPaymentTimer(this).start()
        // The OTP is digits only, so it goes into the form body without encoding.
        execute(url, "referenceId=$referenceId&otp=$otp", TYPE_SUBMIT_OTP)
    }

    fun resendOtp() {
        val url = otpPostUrl ?: return
        if (resendCount <= 0) return
        // A resend is used up before its request goes out, so a resend that fails still counts.
        resendCount--
        resendEnabled.value = false
        execute(url, "referenceId=$referenceId&action=resendOtp", TYPE_RESEND_OTP)
        ResendOtpTimer(this).start()
    }

    /**
     * Leaves the in-app OTP for the bank's own page (in a Custom Tab where a browser offers one);
     * the status is polled meanwhile, and the payment is cancelled if the page is not done in time.
     */
    fun openBankPage(activity: Activity) {
        val config = PayUOtpAssist.config ?: return
        // Without a configured paymentUrl, the bank-page URL is built and its path stripped, which
        // leaves the SECURE host ending in "/".
        val base = config.paymentUrl ?: ConfigUtils.buildUrl(config.isProduction, UrlType.SECURE, ApiEndpoint.BANK_PAGE)
            .removeSuffix(ApiEndpoint.BANK_PAGE.path)
        // Stored back so later calls reuse the same base.
        if (config.paymentUrl == null) config.paymentUrl = base
        val pageUrl = GatewayUrl.resolve(base + ApiEndpoint.BANK_PAGE.path + "?mihpayid=" + paymentId)!!
        // Gives a browser package that supports Custom Tabs, or null when none does.
        val browser = CustomTabsClient.getPackageName(activity, null)
        if (browser == null) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)))
        } else {
            // Binding is asynchronous, so the tab opens only once the service connects.
            CustomTabsClient.bindCustomTabsService(activity, browser, object : CustomTabsServiceConnection() {
                override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                    val session = client.newSession(BrowserTabsCallback(this@OtpViewModel))
                    CustomTabsIntent.Builder(session).build().launchUrl(activity, Uri.parse(pageUrl))
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            })
        }
        // Both the timeout timer and the polling start at once, whichever way the page opened.
        BankPageTimeoutTimer(this, BANK_PAGE_TIMEOUT_MS).start()
        startPolling()
    }

    private fun startPolling() {
        val postData = ConfigUtils.parsePostData(PayUOtpAssist.config?.postData ?: "")
        // TxnStatusChecker is shared, so its counters and timer are reset for this payment before
        // scheduling.
        TxnStatusChecker.apply {
            viewModel = this@OtpViewModel
            pollCount = 0
            hashRetries = 0
            hash = null
            username = postData["key"]
            // org.json's put removes a name given a null value, so a key or txnid missing from the
            // post data is left out of the JSON.
            request = JSONObject().put("key", postData["key"]).put("txnid", postData["txnid"]).toString()
            timer = Timer()
            // The hash is requested first; the poll task then first runs after 1000 ms and every
            // 1000 ms after that.
            requestHash(request)
            timer?.schedule(StatusPollTask(), POLL_INTERVAL_MS, POLL_INTERVAL_MS)
        }
    }

    private fun execute(url: String, request: String, type: String) {
        val data = PayUNetworkData()
        data.url = url
        data.request = request
        data.requestType = "POST"
        data.type = type
        // Only the verb and the URL are logged, never the body with the OTP.
        logRequest(data.url, data.request, data.requestType)
        PayUNetworkHandler().executeApi(data, this)
    }

    override fun onPayUAsyncTaskResponse(requestType: String, response: String, headers: Headers?, responseCode: Int) {
        logEvent("api", "$requestType $responseCode $response")
        // An answer that is not JSON is treated the same as a failed call.
        val json = try { JSONObject(response) } catch (e: Exception) { null }
        // Any code other than 200 fails, including 0 for no answer. The loader is dismissed, and
        // the host hears of it only for payment and submit; a failed resend is only logged.
        if (responseCode != 200 || json == null) {
            dismissLoader()
            if (requestType == TYPE_PAYMENT || requestType == TYPE_SUBMIT_OTP)
                PayUOtpAssist.callback?.onError(responseCode.toString(), "Something went wrong, please try again")
            return
        }
        when (requestType) {
            TYPE_PAYMENT -> {
                val result = json.optJSONObject("result")
                // A payment answer counts as an OTP flow only if result has otpPostUrl.
                if (result?.has("otpPostUrl") == true) {
                    referenceId = json.optJSONObject("metaData")?.optString("referenceId")
                    paymentId = result.optString("paymentId")
                    otpPostUrl = result.getString("otpPostUrl")
                    // Defaults to 3 resends when the answer gives no count.
                    resendCount = result.optInt("resendCount", 3)
                    showLoader.value = false
                    resendEnabled.value = false
                    ResendOtpTimer(this).start()
                } else {
                    showLoader.value = false
                    val metaData = json.optJSONObject("metaData")
                    // optString gives "" for a missing name, so the top-level fallbacks apply only
                    // when metaData itself is absent.
                    PayUOtpAssist.callback?.onError(metaData?.optString("statusCode") ?: json.optString("error"),
                        metaData?.optString("message") ?: json.optString("message"))
                }
            }
            TYPE_SUBMIT_OTP -> {
                if (json.optString("status") == "success") {
                    // A successful submit starts status polling, which then settles the payment.
                    startPolling()
                } else {
                    isConfirmingPayment = false
                    showError("1004", json.optString("message"), TYPE_SUBMIT_OTP)
                }
            }
            // A successful resend changes nothing here; a failed one gives error 1008.
            TYPE_RESEND_OTP -> if (json.optString("status") != "success")
                showError("1008", json.optString("message"), TYPE_RESEND_OTP)
        }
    }

    override fun onCleared() {
        // Stops the shared SMS listener and clears its callback.
        OtpParser.stopListening()
    }

    fun updateStatus(result: String) {
        // postValue lets timer and poll threads call this; several posts before delivery reach
        // observers as the last value only.
        status.postValue(result)
    }

    fun dismissLoader() {
        showLoader.postValue(false)
    }

    fun showError(code: String, message: String, type: String) {
        error.postValue(ErrorModel().apply {
            // "1004" gives 1004; an empty or non-numeric code gives null.
            this.code = code.toIntOrNull()
            this.message = message
        })
        logEvent("error", "$type $code $message")
    }

    fun logEvent(key: String, value: String) {
        Log.d("PayUOtpAssist", "$key: $value")
    }

    fun logRequest(url: String?, request: String?, requestType: String?) {
        Log.d("PayUOtpAssist", "$requestType $url")
    }

    companion object {
        const val TYPE_PAYMENT = "payment"
        const val TYPE_SUBMIT_OTP = "submitOtp"
        const val TYPE_RESEND_OTP = "resendOtp"
        const val POLL_INTERVAL_MS = 1000L
        /**
         * 5 × 60 × 1000 = 300000 ms, five minutes.
         */
        const val BANK_PAGE_TIMEOUT_MS = 5 * 60 * 1000L
        private val OTP = Regex("\\d{4,8}")
    }
}
