/*
 * Callback pair for the outcome of an HTTP call; both methods report the elapsed time.
 */
package com.payu.threeDS2.interfaces.listeners

interface ApiResponseListener {
    fun onSuccess(response: Any, timeTaken : Long)
    fun onError(errorCode: Int, errorMessage: String, timeTaken : Long)
}
