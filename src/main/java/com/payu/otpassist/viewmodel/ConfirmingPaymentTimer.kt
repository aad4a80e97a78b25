/*
 * After ten seconds, if payment is still being confirmed, replaces the confirming message with its
 * delayed wording; ticks do nothing.
 */
package com.payu.otpassist.viewmodel

import android.os.CountDownTimer
import com.payu.otpassist.R

class ConfirmingPaymentTimer(val viewModel: OtpViewModel?) :
    CountDownTimer(10000, 1000) {
    override fun onFinish() {
        if (viewModel?.isConfirmingPayment == true) {
            viewModel.confirmingText.value =
                viewModel.context.getString(R.string.payu_confirming_your_payment_with_delay)
        }
    }

    override fun onTick(millisUntilFinished: Long) {}
}
