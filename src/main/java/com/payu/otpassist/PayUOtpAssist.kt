/*
 * open stores config and callback in these globals, which OtpViewModel reads, then wires the view
 * model to the activity and starts the payment. Every view model call therefore needs open to have
 * run first. A second open replaces both globals for any payment still running.
 */
package com.payu.otpassist

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.payu.otpassist.viewmodel.OtpViewModel
import com.payu.otpassist.widgets.LoaderDialog
import com.payu.otpparser.OtpCallback
import com.payu.otpparser.OtpParser

/**
 * The host's entry to OTP assist: pays a card with the bank's OTP entered in the app instead of on
 * the bank's page. The host hands in the payment's post data and a callback that signs hashes and
 * gets the result; the OTP is then given to the returned view model (typed, or read from the SMS).
 */
object PayUOtpAssist {
    var config: PayUOtpAssistConfig? = null
    var callback: PayUOtpAssistCallback? = null

    fun open(activity: FragmentActivity, config: PayUOtpAssistConfig, callback: PayUOtpAssistCallback): OtpViewModel {
        this.config = config
        this.callback = callback
        // Scoped to the activity, so a repeat open on the same activity gets the same view model
        // and starts its payment again.
        val viewModel = ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))
            .get(OtpViewModel::class.java)
        val loader = LoaderDialog(activity, null)
        // Follows the activity's lifecycle, and the loader is never shown once the activity is
        // finishing.
        viewModel.showLoader.observe(activity) { show ->
            if (show && !activity.isFinishing) loader.show() else loader.dismiss()
        }
        // The bank's SMS fills the OTP in (viewModel.otp) for the user to submit.
        OtpParser.startListening(activity, object : OtpCallback {
            override fun onOtpReceived(otp: String?) {
                viewModel.otp.value = otp
            }
        })
        // Sends the first request only after the loader observer and SMS listener are in place.
        viewModel.startPayment()
        return viewModel
    }
}
