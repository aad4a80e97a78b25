/*
 * Holds the shared polling state and receives both callbacks of the status flow: the merchant's
 * generated hash and the parsed status replies. requestHash builds a date-stamped hash string and
 * asks PayUOtpAssist.callback for a hash; onHashGenerated then stores it for StatusPollTask to
 * sign requests with. onTxnStatus stops polling on an error, success or failure status and leaves
 * it running while the status is pending. Every path that informs the merchant of an outcome first
 * cancels the timer and sets it to null inside timer?.let, so at most one such callback is made.
 */
package com.payu.otpassist.apis

import android.os.Handler
import android.os.Looper
import com.payu.otpassist.PayUOtpAssist
import com.payu.otpassist.listeners.PayUHashGenerationListener
import com.payu.otpassist.listeners.TxnStatusListener
import com.payu.otpassist.models.TxnStatusModel
import com.payu.otpassist.viewmodel.OtpViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import org.json.JSONObject

object TxnStatusChecker : TxnStatusListener, PayUHashGenerationListener {

    /**
     * hashRetries counts runs without a hash since the last restart, while pollCount counts every
     * run.
     */
    var hashRetries = 0
    var pollCount = 0
    var hash: String? = null
    var timer: Timer? = Timer()
    var username: String? = null
    var viewModel: OtpViewModel? = null
    var date: String? = null
    var request: String? = null

    /**
     * Stops status polling and reports the error to the callback.
     */
    fun reportError(code: Int, message: String) {
        // The status is cleared and the event is logged even when the timer was already gone.
        viewModel?.updateStatus("")
        timer?.let {
            it.cancel()
            timer = null
            //Report error if not reported already
            Handler(Looper.getMainLooper()).post {
                dispatchError(code, message)
            }
        }
        viewModel?.logEvent("otp_assist_event", "error")
    }

    private fun dispatchError(code: Int, message: String) {
        PayUOtpAssist.callback?.let {
            it.onError(code.toString(), message)
        }
    }

    /**
     * Method to supply hash required by check transaction status api from
     * the request json string.
     */
    fun requestHash(reqBody: String?) {
        val newReq = reqBody ?: ""
        val hashMap = HashMap<String, String>()
        val currDate = Date()
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar.time = currDate
        // calendar.time ignores the calendar's zone, so the formatter itself is set to UTC with
        // an English locale.
        val utcDate = calendar.time
        val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        date = sdf.format(utcDate)
        // For a request body R the string is R, a pipe, the formatted date and a closing pipe; a
        // null body gives a string that starts with a pipe.
        val hashString = "$newReq|$date|"
        hashMap["hashString"] = hashString
        hashMap["hashName"] = "check_secure_txn_status"
        PayUOtpAssist.callback?.let {
            it.generateHash(hashMap, this)
        }
    }

    /**
     * The hash is looked up under the same name that requestHash sent as hashName. A missing or
     * empty entry stops polling with error 1001.
     */
    override fun onHashGenerated(map: HashMap<String, String>) {
        map["check_secure_txn_status"]?.let {
            if (it.isEmpty()) {
                reportError(1001, "Hash is null or empty, please verify.")
            } else {
                hash = it
            }
        } ?: reportError(1001, "Hash is null or empty, please verify.")
    }

    override fun onTxnStatus(checkTxnStatusModel: TxnStatusModel) {
        // A status of 0 from the API ends polling and passes the API message through onError with
        // code "0".
        if (checkTxnStatusModel.status == 0) {
            // error
            timer?.let {
                it.cancel()
                timer = null
                PayUOtpAssist.callback?.let {
                    it.onError(checkTxnStatusModel.status!!.toString(), checkTxnStatusModel.message)
                }
            }
            return
        }
        checkTxnStatusModel.result?.let {
            val msgJson = JSONObject(it)
            // Any parsed result hides the loader, whatever its status.
            viewModel?.showLoader?.value = false
            val txnStatus = msgJson.getString("status")
            // Pending keeps the timer running; pendingStatus is raised only when the page was
            // moved to an outside browser.
            if (txnStatus == "pending") {
                if(viewModel?.openInBrowser == true)
                    viewModel?.pendingStatus?.value = true
            } else if(txnStatus == "success") {
                viewModel?.updateStatus(it)
                timer?.let {
                    it.cancel()
                    timer = null
                    PayUOtpAssist.callback?.let { callback ->
                        callback.onPaymentSuccess(checkTxnStatusModel.result, checkTxnStatusModel.result)
                    }
                }
            } else {
                // Any status other than pending or success counts as a failure. The raw result
                // JSON is passed as both arguments.
                viewModel?.updateStatus(it)
                timer?.let {
                    it.cancel()
                    timer = null
                    PayUOtpAssist.callback?.let { callback ->
                        callback.onPaymentFailure(checkTxnStatusModel.result, checkTxnStatusModel.result)
                    }
                }
            }
        }
    }
}
