/*
 * Polls the secure transaction status API on each timer run, keeping all shared state in
 * TxnStatusChecker. Each run counts itself in pollCount and reports a timeout once more than 90
 * runs have passed. Otherwise it sends a signed POST, but only when a hash is present. While the
 * hash is missing it waits five runs and reports error 1001 on the next. On the runs where
 * pollCount is 23, 46 or 69 and a hash exists, a fresh date and hash are requested half a second
 * later, so the signature is renewed during long polls. Replies go through
 * CheckTxnStatusResponseHandler back into TxnStatusChecker.
 */
package com.payu.otpassist.apis

import android.os.Handler
import android.os.Looper
import com.payu.otpassist.PayUOtpAssist
import com.payu.otpassist.models.ApiEndpoint
import com.payu.otpassist.models.ErrorModel
import com.payu.otpassist.models.UrlType
import com.payu.otpassist.network.PayUNetworkData
import com.payu.otpassist.network.PayUNetworkHandler
import com.payu.otpassist.utils.ConfigUtils
import java.util.TimerTask

class StatusPollTask : TimerTask(){
    override fun run() {
        // The check comes before the increment, so a pollCount of 0 never triggers it. The current
        // run still sends with the old hash, because the restart is only posted here.
        if (TxnStatusChecker.pollCount != 0 &&
                TxnStatusChecker.pollCount % 23 == 0 &&
                !TxnStatusChecker.hash.isNullOrEmpty()){
            Handler(Looper.getMainLooper()).postDelayed({
                restartPolling()
            }, 500)
        }

        TxnStatusChecker.pollCount++
        if (TxnStatusChecker.pollCount > 90){
            TxnStatusChecker.reportError(1005,"Api is timed-out")
        }else if (!TxnStatusChecker.hash.isNullOrEmpty()){
            // The key and txnid in the merchant's post data are checked before every request. A
            // missing key is reported in preference to a missing txnid.
            val postDataMap = ConfigUtils.parsePostData(PayUOtpAssist.config?.postData ?: "")
            var validationError: ErrorModel? = null
            if (postDataMap["key"].isNullOrEmpty()) {
                validationError = ErrorModel().apply {
                    code = 1002
                    message = "Merchant key is null or empty, please verify."
                }
            } else if (postDataMap["txnid"].isNullOrEmpty()) {
                validationError = ErrorModel().apply {
                    code = 1003
                    message = "TxnId is null or empty, please verify."
                }
            }
            // The elvis branch runs only when there is no validation error; with no config,
            // nothing is sent.
            validationError?.let {
                TxnStatusChecker.reportError(it.code!!,it.message!!)
            } ?:
            PayUOtpAssist.config?.let {
                val payUNetworkData = PayUNetworkData()
                payUNetworkData.url = ConfigUtils.buildUrl(
                    it.isProduction, UrlType.INFO,
                    ApiEndpoint.CHECK_SECURE_TXN
                )
                payUNetworkData.request = TxnStatusChecker.request ?: ""
                payUNetworkData.timeOut = 5
                payUNetworkData.contentType = "application/json"
                payUNetworkData.requestType = "POST"
                val headers = HashMap<String,String>()
                headers["date"] = TxnStatusChecker.date ?: ""
                // The signature covers the date header, so this date must be the one written into
                // the hash string by the same requestHash call.
                headers["authorization"] =
                    "hmac username=\"${TxnStatusChecker.username}\", " +
                            "algorithm=\"sha512\", " + "headers=\"date\", " +
                            "signature=\"${TxnStatusChecker.hash}\""
                payUNetworkData.headers = headers
    
                PayUNetworkHandler().apply {
                    TxnStatusChecker.viewModel?.logRequest(payUNetworkData.url, payUNetworkData.request, payUNetworkData.requestType)
                    executeApi(payUNetworkData, CheckTxnStatusResponseHandler(TxnStatusChecker))
                }
            }
        }else{
            if (TxnStatusChecker.hashRetries < 5) {
                ++TxnStatusChecker.hashRetries
            } else {
                TxnStatusChecker.reportError(1001, "Hash is null or empty, please verify.")
            }
        }
    }

    companion object {
        /**
         * Clearing the hash sends later runs down the retry path until onHashGenerated supplies a
         * new one, and hashRetries restarts from zero.
         */
        fun restartPolling() {
            TxnStatusChecker.hashRetries = 0
            TxnStatusChecker.hash = null
            TxnStatusChecker.requestHash(TxnStatusChecker.request)
        }
    }
}
