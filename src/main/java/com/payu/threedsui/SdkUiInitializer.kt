/*
 * ThreeDSActivity reads both slots in onCreate and puts its own wrapper in callback until it is
 * destroyed.
 */
package com.payu.threedsui

import com.payu.threeDS2.network.ApiLayer

/**
 * What the host hands in before the 3DS2 screen starts: the API layer of this payment and the
 * callback that gets its hashes and its result.
 */
object SdkUiInitializer {
    var apiLayer: ApiLayer? = null
    var callback: PayU3DS2PaymentCallback? = null
}
