/*
 * Host hooks: payment results, errors (code "0" means no answer came), hash signing through the
 * listener.
 */
package com.payu.otpassist

import com.payu.otpassist.listeners.PayUHashGenerationListener

interface PayUOtpAssistCallback {
    fun onPaymentSuccess(merchantResponse: String?, payUResponse: String?)
    fun onPaymentFailure(merchantResponse: String?, payUResponse: String?)
    fun onError(errorCode: String?, errorMessage: String?)
    fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGenerationListener)
}
