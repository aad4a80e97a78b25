/*
 * Builds and shows a one-off alert dialog summarising the discount of the offer held in
 * InternalConfig.selectedOfferInfo. showOfferAppliedDialog inflates the layout through the
 * fragment's inflater. It then fills one of three amount layouts, for cashback plus instant
 * discount, cashback only or instant discount only, using the payment amount from
 * SdkUiInitializer.apiLayer. Next it checks whether InternalConfig.userSelectedOfferInfo still
 * matches an entry of the offer map, and clears that shared field if not. The dialog closes from
 * its close icon or after a fixed delay.
 */
package com.payu.ui.view.customViews

import android.app.AlertDialog
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.payu.base.models.InternalConfig
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils

/**
 * The context resolves strings, the font and the background drawable, while the fragment supplies
 * the layout inflater.
 */
class OfferAppliedDialog(@JvmField val context: Context, @JvmField val fragment: Fragment) {

    /**
     * Creates and shows views, so it must run on the main thread; each call builds a new dialog.
     */
    fun showOfferAppliedDialog() {
        val viewsModel = InternalConfig.selectedOfferInfo
        // Inflate the dialog layout
        val dialogBuilder = AlertDialog.Builder(context)
        val dialogView: View = fragment.layoutInflater.inflate(R.layout.offer_applied_layout, null)
        val tvBestOffer: TextView = dialogView.findViewById(R.id.tvBestOffer)
        val tvPayableNow: TextView = dialogView.findViewById(R.id.tvPayableNow)
        val tvDiscountedAmt: TextView = dialogView.findViewById(R.id.tvDiscountedAmt)
        val tvPayableAmount: TextView = dialogView.findViewById(R.id.tvPayableAmount)
        val tvBestOfferDiscount: TextView = dialogView.findViewById(R.id.tvBestOfferDiscount)
        val tvBestOfferWithCashback: TextView =
            dialogView.findViewById(R.id.tvBestOfferDiscountWithCashBack)
        val ivCloseIcon = dialogView.findViewById<ImageView>(R.id.ivCloseIcon)
        val tvOfferNotApplied: TextView = dialogView.findViewById(R.id.tvtOfferNotApplied)

        // The SKU case is tested first and both cases set the same string; with no else, any other
        // offer keeps the heading text from the layout.
        when {
            viewsModel?.isSkuOffer == true && (viewsModel.offerMap?.size == 1) -> {
                // Text for single SKU
                tvBestOffer.text = context.getString(R.string.payu_offer_apply)
            }

            viewsModel?.isAutoApply == false -> {
                // Text for manual apply offer
                tvBestOffer.text = context.getString(R.string.payu_offer_apply)
            }
        }
        // Null totals count as 0.0, so this branch needs both totals to be nonzero. For example,
        // amount 1000, instant 100 and cashback 50 show 1000 struck through and 900 as the
        // discounted amount, and cashback affects only the text line.
        if ((viewsModel?.totalCashbackDiscount ?: 0.0) != 0.0 && (viewsModel?.totalInstantDiscount ?: 0.0) != 0.0) {
            tvBestOfferWithCashback.text = context.getString(
                R.string.payu_cashback_with_instant_text,
                Utils.getFormattedAmountValue(viewsModel?.totalInstantDiscount),
                Utils.getFormattedAmountValue(viewsModel?.totalCashbackDiscount)
            )
            tvPayableAmount.text = context.getString(
                R.string.payu_amount_text, Utils.getFormattedAmountValue(
                    SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()
                )
            )
            tvDiscountedAmt.text = context.getString(
                R.string.payu_amount_text, Utils.getFormattedAmountValue(
                    SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()?.minus(
                        InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0
                    )
                )
            )
            // Crosses out the original amount so it reads as replaced by the discounted amount
            // below it.
            tvPayableAmount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            tvBestOfferWithCashback.visibility = View.VISIBLE
            tvDiscountedAmt.visibility = View.VISIBLE
            tvPayableAmount.visibility = View.VISIBLE
        } else if ((viewsModel?.totalCashbackDiscount ?: 0.0) != 0.0) {
            // show only cashback
            tvPayableNow.text = context.getString(R.string.payu_cashback_received)
            // Cashback does not lower what is paid now, so the cashback value goes in the amount
            // slot in a medium weight with no strike-through and no discounted amount.
            val typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            tvPayableAmount.visibility = View.VISIBLE
            tvPayableAmount.typeface = typeface
            tvPayableAmount.text = context.getString(
                R.string.payu_amount_text, Utils.getFormattedAmountValue(
                    viewsModel?.totalCashbackDiscount
                )
            )
            tvBestOfferDiscount.visibility = View.VISIBLE
            tvBestOfferDiscount.text =
                context.getString(
                    R.string.payu_offer_discount_text,
                    Utils.getFormattedAmountValue(viewsModel?.totalCashbackDiscount)
                )
        } else {
            //show only instant discount
            tvBestOfferDiscount.visibility = View.VISIBLE
            tvDiscountedAmt.visibility = View.VISIBLE
            tvPayableAmount.visibility = View.VISIBLE
            // This branch is also reached when both totals are zero or null; the discounted amount
            // then equals the full amount, for example 500 minus 0.0 gives 500.
            tvBestOfferDiscount.text =
                context.getString(
                    R.string.payu_offer_discount_text,
                    Utils.getFormattedAmountValue(viewsModel?.totalInstantDiscount)
                )
            tvPayableAmount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            tvPayableAmount.text = context.getString(
                R.string.payu_amount_text, Utils.getFormattedAmountValue(
                    SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()
                )
            )
            tvDiscountedAmt.text = context.getString(
                R.string.payu_amount_text, Utils.getFormattedAmountValue(
                    SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()?.minus(
                        InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0
                    )
                )
            )

        }

        // SKU offers are keyed by the offer key with the SKU id appended directly, for example key
        // "K1" and SKU "7" give "K1sku7" only if skuId is "sku7", so the lookup must use the same
        // concatenation as the map's keys.
        var offerKeyWithSkuId: String? = if (InternalConfig.userSelectedOfferInfo?.isSkuOffer == true) {
            InternalConfig.userSelectedOfferInfo?.offerKey + InternalConfig.userSelectedOfferInfo?.sku?.skuId
        } else {
            InternalConfig.userSelectedOfferInfo?.offerKey
        }

        if (InternalConfig.userSelectedOfferInfo != null) {
            // A null offer map also yields null here and is treated as the selection not being
            // found.
            val selectedOfferBreakUp = viewsModel?.offerMap?.get(offerKeyWithSkuId)
            if (selectedOfferBreakUp == null) {
                // Clears the shared selection so later readers of InternalConfig see no
                // user-chosen offer, then tells the user a better offer replaced it.
                InternalConfig.userSelectedOfferInfo = null
                tvOfferNotApplied.visibility = View.VISIBLE
                tvBestOffer.text = context.getText(R.string.payu_better_offer_found)
            }
        }

        dialogBuilder.setView(dialogView)
        val dialog = dialogBuilder.create()
        // Use the rounded-corner drawable as the dialog window background
        dialog.window?.setBackgroundDrawable(
            ViewUtils.getDrawable(
                context,
                R.drawable.payu_rounded_corner_white_inset
            )
        )
        dialog.show()
        // The close icon and the delayed timer can both dismiss the dialog; a second dismiss on an
        // already dismissed dialog does nothing.
        ivCloseIcon.setOnClickListener {
            dialog.dismiss()
        }

        // Dismiss the dialog after 15 seconds
        dialogView.postDelayed({ dialog.dismiss() }, 15000)

    }
}
