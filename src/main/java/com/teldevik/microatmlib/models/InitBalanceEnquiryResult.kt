/*
 * Pairs balance-enquiry init data with status fields; only response_code can be reassigned after
 * construction.
 */
package com.teldevik.microatmlib.models

data class InitBalanceEnquiryResult(
    val `data`: InitBalanceEnquiryResultData,
    val response: Int,
    val status: Boolean,
    val message: String,
    var response_code: Int
)
