// Stand-in for the PayU base module (in.payu, not served): the checkout's API layer as the UI sees it (the merchant's payment parameters).
package com.payu.base.models

open class BaseApiLayer(val payUPaymentParams: PayUPaymentParams)
