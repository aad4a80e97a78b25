/*
 * Holds a payment result posted by the page's script and, once a configured delay ends, passes it
 * to the SDK callback and closes the activity. The success and failure handlers store the merchant
 * or PayU response and a success flag, then start a countdown. When the countdown ends, stopTimer
 * cancels it and reports on the UI thread. Cancel skips the countdown and closes the activity with
 * a canceled result. A report or a cancel goes ahead only while the activity is still alive and
 * fromGateway holds.
 */
package com.payu.threedsui.webivew

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.UiThread
import com.payu.threedsui.SdkUiInitializer

/**
 * JavaScript bridge that receives the payment result from the 3DS web view
 * and reports it to the SDK callback before closing the hosting activity.
 * Given its web view, it acts on a result or cancel only while the page shown is on the host of one
 * of pageUrls (the gateway's or the merchant's page).
 */
class WebResultBridge @JvmOverloads constructor(val activity: Activity, private val webView: WebView? = null, private val pageUrls: List<String?> = emptyList()) {

    /**
     * True when there is no web view; otherwise the current page's host must equal the host of
     * some entry in pageUrls, with null entries and entries without a host dropped, so a null
     * current URL never matches.
     */
    private fun fromGateway() = webView == null ||
        webView.url?.let { Uri.parse(it).host } in pageUrls.mapNotNull { it?.let { Uri.parse(it).host } }

    private var countDownTimer: CountDownTimer? = null
    private var isSuccess: Boolean = false
    /**
     * The merchant and PayU responses are kept apart and always reported together, and each stays
     * null until its handler sets it.
     */
    private var merchantResponse: String? = null
    private var payUResponse: String? = null

    fun startTimer() {
        // The timeout comes from the API layer's config and is used as milliseconds by
        // CountDownTimer.
        val merchantResponseTimeout =
            SdkUiInitializer.apiLayer!!.config.merchantResponseTimeout
        countDownTimer = object :
            CountDownTimer(merchantResponseTimeout , COUNT_DOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
            }

            // The activity's state is checked again on the UI thread because it may have finished
            // while the countdown ran.
            override fun onFinish() {
                if (!(activity.isFinishing || activity.isDestroyed)) {
                    activity.runOnUiThread { activity.apply {
                        if (!(activity.isFinishing || activity.isDestroyed))
                        {
                            stopTimer()
                        }
                    } }

                }
            }
        }.start()
    }

    /**
     * This is the countdown's end action, but calling it directly cancels any pending countdown
     * and reports at once.
     */
    fun stopTimer() {
        countDownTimer?.cancel()
        if (!(activity.isFinishing || activity.isDestroyed)) {
            activity.runOnUiThread { activity.apply {
                reportResultAndFinish()
            } }
        }


    }

    /**
     * Overload for scripts that call without an argument; the text passed to the other overload is
     * ignored anyway.
     */
    @JavascriptInterface
    fun onCancel() {
        onCancel("")
    }

    @JavascriptInterface
    fun onCancel(result: String) {
        if (!(activity.isFinishing || activity.isDestroyed)) {
            activity.runOnUiThread { activity.apply {
                cancelAndFinish()
            } }
        }
    }

    @JavascriptInterface
    fun onFailure(result: String?) {
        // isSuccess is cleared, so a failure after an earlier onSuccess is reported as a failure.
        this.merchantResponse = result
        isSuccess = false
        this.startTimer()
    }

    @JavascriptInterface
    fun onPayuFailure(result: String) {
        activity?.let {
            //Marking the result as a failure reported by PayU
            isSuccess = false
            // Only payUResponse is set here, so a merchant response stored earlier is still
            // reported alongside it.
            payUResponse = result
            this@WebResultBridge.startTimer()
        }
    }

    @JavascriptInterface
    fun onSuccess(result: String) {
        this.merchantResponse = result
        isSuccess = true
        this@WebResultBridge.startTimer()
    }

    @UiThread
    private fun reportResultAndFinish() {
        // The result is reported only once, and only while the activity is alive and the current
        // page's host is allowed; otherwise nothing is sent and the activity stays open.
        if (!(activity.isFinishing || activity.isDestroyed) && fromGateway()) {
            if (isSuccess) {
                SdkUiInitializer.callback?.let {
                    it.onPaymentSuccess(hashMapOf(
                        "merchantResponse" to merchantResponse,
                        "payUResponse" to payUResponse
                    ) as Map<String, String>)
                }
            } else {
                SdkUiInitializer.callback!!.onPaymentFailure(hashMapOf(
                    "merchantResponse" to merchantResponse,
                    "payUResponse" to payUResponse) as Map<String, String>)
            }
            activity.finish()
        }

    }

    @UiThread
    private fun cancelAndFinish() {
        if (!(activity.isFinishing || activity.isDestroyed) && fromGateway()) {
            val intent = Intent()
            // Cancelling sends no callback; the hosting caller sees only RESULT_CANCELED with an
            // empty intent.
            Toast.makeText(activity, "User cancelled it, please verify with your server.", Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_CANCELED, intent)
            activity.finish()
        }
    }

    companion object {
        /**
         * Tick interval in milliseconds; ticks do nothing, so only the total timeout matters.
         */
        const val COUNT_DOWN_INTERVAL = 1000L
    }
}
