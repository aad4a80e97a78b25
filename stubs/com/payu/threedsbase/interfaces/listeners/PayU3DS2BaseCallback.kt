// Stand-in for the PayU 3DS2 base module (in.payu, not served): the outcome of a 3DS2 step.
package com.payu.threedsbase.interfaces.listeners

interface PayU3DS2BaseCallback {
    fun onSuccess(response: Any)
    fun onError(errorCode: Int, errorMessage: String)
}
