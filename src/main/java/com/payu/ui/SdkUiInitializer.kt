/*
 * Static slots shared across the checkout; BankAdapter.pay reads apiLayer and sends nothing while
 * it is null.
 */
package com.payu.ui

import com.payu.base.models.BaseApiLayer
import com.payu.base.models.PaymentOption

/** The checkout's API layer, handed in by the host before the checkout starts. */
object SdkUiInitializer {
    var apiLayer: BaseApiLayer? = null
    /** The option the user picked in the checkout (CheckoutActivity's RESULT_OK). */
    var selectedPaymentOption: PaymentOption? = null
}
