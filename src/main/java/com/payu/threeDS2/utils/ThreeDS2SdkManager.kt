/*
 * Process-wide holder of the one ThreeDS2Service and the current Transaction.
 */
package com.payu.threeDS2.utils

import com.wibmo.threeds2.sdk.ThreeDS2Service
import com.wibmo.threeds2.sdk.Transaction

object ThreeDS2SdkManager {
    val service = ThreeDS2Service()
    var transaction: Transaction? = null
}
