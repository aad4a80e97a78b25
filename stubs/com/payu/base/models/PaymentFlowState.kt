// Stand-in for the PayU base module (in.payu, not served): the step a payment option's flow is at.
package com.payu.base.models

class PaymentFlowState {
    var paymentState: PaymentState? = null
}
