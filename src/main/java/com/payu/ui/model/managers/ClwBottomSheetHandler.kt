/*
 * Fills a RoundedCornerBottomSheet's view for loading a wallet before paying. getInflatedView runs
 * when the sheet creates its view. It writes the balance line, prefills the amount the payment
 * lacks and wires the button. The button hands a positive entered amount to onLoad and then
 * dismisses the sheet. Closing needs no cleanup.
 */
package com.payu.ui.model.managers

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.payu.ui.R
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet

/**
 * The load-and-pay sheet of a closed-loop wallet: shows the wallet's balance, proposes the amount
 * the payment lacks, and hands the amount entered to onLoad.
 */
class ClwBottomSheetHandler(
    private val context: Context?,
    private val onLoad: (Double) -> Unit,
    private val bankName: String,
    private val balance: Double,
    private val amount: String
) : RoundedCornerBottomSheet.OnBottomSheetListener {

    override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
        // Without a context the view stays unfilled and the button unwired.
        val context = context ?: return
        view.findViewById<TextView>(R.id.tvClwBalance).text =
            context.getString(R.string.payu_clw_balance, bankName, Utils.getFormattedAmountValue(balance))
        val amountText = view.findViewById<EditText>(R.id.etLoadAmount)
        // Shortfall is amount minus balance, floored at zero. For example, "2500" with balance 200
        // gives 2300, and an unparsable amount counts as 0.
        val shortfall = (amount.toDoubleOrNull() ?: 0.0) - balance
        amountText.setText(Utils.getFormattedAmountValue(if (shortfall > 0) shortfall else 0.0).replace(",", ""))
        view.findViewById<Button>(R.id.btnLoadAndPay).setOnClickListener {
            val loadAmount = amountText.text.toString().toDoubleOrNull()
            // Blank, non-numeric, zero or negative entries are ignored and the sheet stays open.
            if (loadAmount != null && loadAmount > 0) {
                onLoad(loadAmount)
                roundedCornerBottomSheet.dismiss()
            }
        }
    }

    override fun handleBottomSheetClose() {}
}
