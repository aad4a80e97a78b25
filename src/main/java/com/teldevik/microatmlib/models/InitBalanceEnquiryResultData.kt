/*
 * Holds merchant identifiers, password, mobile, amount, remarks, location and transaction id for a
 * balance enquiry, all as strings.
 */
package com.teldevik.microatmlib.models

data class InitBalanceEnquiryResultData(
    val SupermerchantId: String,
    val MerchantId: String,
    val Password: String,
    val Mobile: String,
    val Amount: String,
    val Remarks: String,
    val Latitude: String,
    val Longitude: String,
    val TransactionId: String
)
