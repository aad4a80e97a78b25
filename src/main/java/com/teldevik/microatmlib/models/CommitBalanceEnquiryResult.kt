package com.teldevik.microatmlib.models

/**
 * The commit answer. status and response are kept as strings, like the "false"/"0" that
 * HostActivity returns on its failure paths, so the host reads both the same way.
 */
data class CommitBalanceEnquiryResult(
    val `data`: CommitCashWithdrawResultData,
    val message: String,
    val response: String,
    val status: String
)
