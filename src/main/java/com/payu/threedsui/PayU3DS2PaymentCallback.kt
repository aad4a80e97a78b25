/*
 * Host-side contract of the 3DS2 screen: one outcome or an error, plus generateHash, which answers
 * through the listener it is given.
 */
package com.payu.threedsui

import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener

interface PayU3DS2PaymentCallback {
    fun onPaymentSuccess(response: Any?)
    fun onPaymentFailure(response: Any?)
    fun onPaymentCancel(isTxnInitiated: Boolean)
    fun onError(errorCode: Int, errorMessage: String)
    fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener)
}
