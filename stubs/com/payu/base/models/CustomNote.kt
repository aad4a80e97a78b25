// Stand-in for the PayU base module (in.payu, not served): a merchant's note shown for some payment types.
package com.payu.base.models

data class CustomNote(
    val custom_note: String,
    val custom_note_category: ArrayList<PaymentType>?
)
