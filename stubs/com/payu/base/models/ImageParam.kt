// Stand-in for the PayU base module (in.payu, not served): which image the UI asks for (a payment option's, or its card issuer's) and its placeholder.
package com.payu.base.models

class ImageParam(val paymentOption: PaymentOption, val isCardIssuer: Boolean = false, val placeHolder: Int = 0)
