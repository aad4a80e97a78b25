/*
 * Fifteen seconds after starting, resets the resend label text and enables resend only when
 * resendCount is above zero. A null view model counts as zero.
 */
package com.payu.otpassist.viewmodel

import android.os.CountDownTimer
import android.util.Log
import com.payu.otpassist.R

class ResendOtpTimer(val viewModel: OtpViewModel?) : CountDownTimer(15000, 1000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        Log.v("okhttp", "Enable it")
        if ((viewModel?.resendCount ?: 0) > 0)
        viewModel?.resendEnabled?.value = true
        viewModel?.resendText?.value = viewModel?.context?.getString(R.string.payu_otp_resend_otp)
    }
}
