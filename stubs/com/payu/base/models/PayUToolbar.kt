// Stand-in for the PayU base module (in.payu, not served): what the checkout's toolbar shows while a payment runs (the amount with the option's charge).
package com.payu.base.models

class PayUToolbar(val amountText: String?)
