/*
 * Holds nine required string fields of a cash-withdrawal init result, compared field by field as a
 * data class.
 */
package com.teldevik.microatmlib.models

data class InitCashWithdrawResultData(
    val Amount: String,
    val Latitude: String,
    val Longitude: String,
    val MerchantId: String,
    val Mobile: String,
    val Password: String,
    val Remarks: String,
    val SupermerchantId: String,
    val TransactionId: String
)
