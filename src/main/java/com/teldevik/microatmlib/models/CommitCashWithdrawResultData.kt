/*
 * Immutable record of a committed cash withdrawal: amounts, references and card details are kept
 * as strings, and the success flag as a boolean.
 */
package com.teldevik.microatmlib.models

data class CommitCashWithdrawResultData(
    val balAmount: String,
    val bankRrn: String,
    val response: String,
    val status: Boolean,
    val transAmount: String,
    val transType: String,
    val txnid: String,
    val type: String,
    val cardNumber: String,
    val cardType: String,
    val terminalId: String,
    val bankName: String
)
