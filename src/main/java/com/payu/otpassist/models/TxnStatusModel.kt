/*
 * Status answer of one transaction, handed to TxnStatusListener.
 */
package com.payu.otpassist.models

class TxnStatusModel {
    var status: Int? = null
    var message: String? = null
    var result: String? = null
}
