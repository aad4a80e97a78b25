package com.payu.ui.model.utils

import android.content.Context
import com.payu.ui.R
import java.util.Locale

object Utils {

    /** 1234.5 as "1,234.50"; no amount as "0.00". */
    fun getFormattedAmountValue(amount: Double?): String = String.format(Locale.ENGLISH, "%,.2f", amount ?: 0.0)

    /** The amount in the given text (by default "₹%1\$s"). */
    fun getFormattedAmount(amount: Double, context: Context, stringRes: Int = R.string.payu_amount_text): String =
        context.getString(stringRes, getFormattedAmountValue(amount))
}
