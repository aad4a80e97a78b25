/*
 * Pairs cash-withdrawal init data with message and status fields; only response_code can be
 * reassigned.
 */
package com.teldevik.microatmlib.models

data class InitCashWithdrawResult(
    val `data`: InitCashWithdrawResultData,
    val message: String,
    val response: Int,
    val status: Boolean,
    var response_code: Int
)
