// Stand-in for the PayU base module (in.payu, not served): the state of a payment option.
package com.payu.base.models

enum class PaymentState {
    Default, INTENT, VPAEligibility, MobileEligibility
}
