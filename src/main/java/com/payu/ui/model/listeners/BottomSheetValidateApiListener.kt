/*
 * Asks its implementer to validate an option; the answer comes back through bsResultListener.
 */
package com.payu.ui.model.listeners

import com.payu.base.models.PaymentOption

interface BottomSheetValidateApiListener {
    fun validate(paymentOption: PaymentOption?, bsResultListener: BottomSheetValidateResultListener)
}
