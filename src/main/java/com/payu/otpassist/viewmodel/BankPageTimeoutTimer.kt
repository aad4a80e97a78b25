/*
 * Waits for the bank page to time out and, if payment is not already being confirmed, tries to
 * cancel the transaction and then shows a timeout error. With a network, a cancel request built
 * from paymentUrl and the payment id is sent, and its reply goes to the view model. Without a
 * network, a "No Internet" error is shown first. In both cases error 1006 follows.
 */
package com.payu.otpassist.viewmodel

import android.os.CountDownTimer
import com.payu.otpassist.PayUOtpAssist
import com.payu.otpassist.network.PayUNetworkData
import com.payu.otpassist.network.PayUNetworkHandler
import com.payu.otpassist.utils.NetworkUtils

class BankPageTimeoutTimer(val viewModel: OtpViewModel?, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        if (viewModel?.isConfirmingPayment == false) {
            if(NetworkUtils.isNetworkAvailable(viewModel?.context)){
                // The cancel call is skipped silently when the payment id or payment URL is
                // missing, but the 1006 error is still shown.
                if(viewModel?.paymentId != null &&
                        PayUOtpAssist.config?.paymentUrl != null){
                    PayUNetworkHandler().apply {
                        val payUNetworkData = PayUNetworkData()
                        payUNetworkData.url = PayUOtpAssist.config?.paymentUrl +
                                "payuAuth?enableRetry=1&mihpayid=" +
                                viewModel?.paymentId + "&status=6"
                        payUNetworkData.type = "cancelTransaction"
                        viewModel?.logRequest(payUNetworkData.url, payUNetworkData.request, payUNetworkData.requestType)
                        executeApi(payUNetworkData, viewModel)
                    }
                }
            }else{
                viewModel?.dismissLoader()
                viewModel?.showError("1001",
                    "No Internet", "cancelTransaction")
            }
            viewModel?.showError("1006",
                "Bank page timed out, please verify with your server.", "showWaitOtpTimerTransactionValidity")
            viewModel?.dismissLoader()
        }
    }

    override fun onTick(millisUntilFinished: Long) {}
}
