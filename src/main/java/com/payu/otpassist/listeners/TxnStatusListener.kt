/*
 * Receives one transaction status answer as a TxnStatusModel.
 */
package com.payu.otpassist.listeners

import com.payu.otpassist.models.TxnStatusModel

interface TxnStatusListener {
    fun onTxnStatus(checkTxnStatusModel: TxnStatusModel)
}
