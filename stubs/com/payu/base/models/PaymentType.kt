// Stand-in for the PayU base module (in.payu, not served): the payment modes of the checkout.
package com.payu.base.models

enum class PaymentType {
    CARD, NB, WALLET, UPI, EMI, BNPL, SODEXO, CLOSED_LOOP_WALLET
}
