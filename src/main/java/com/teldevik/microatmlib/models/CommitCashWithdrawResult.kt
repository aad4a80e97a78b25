package com.teldevik.microatmlib.models

/**
 * The commit answer of a cash withdrawal; status and response are strings, as in
 * CommitBalanceEnquiryResult.
 */
data class CommitCashWithdrawResult(
    val `data`: CommitCashWithdrawResultData,
    val message: String,
    val response: String,
    val status: String
)
