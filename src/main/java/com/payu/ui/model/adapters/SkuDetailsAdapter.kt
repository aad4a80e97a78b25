/*
 * Binds a list of offers into rows that show the SKU name, the offer description, the SKU total
 * and a discount badge. The total is the SKU amount times its quantity. A no-cost EMI offer takes
 * its discount from the shared EMI offer info, and any other offer takes it from its own discount
 * details. The badge reads as cashback or as an amount off, and it is hidden when there is no
 * discount. Long badge text is reworded with an alternative format string once it exceeds a limit
 * based on screen width.
 */
package com.payu.ui.model.adapters

import android.app.Activity
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.InternalConfig
import com.payu.base.models.OfferInfo
import com.payu.ui.R
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils

class SkuDetailsAdapter(
    val context: Activity,
    var offersList: ArrayList<OfferInfo>
) : RecyclerView.Adapter<SkuDetailsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return offersList.size
    }
    /**
     * Looks up the four row views once per inflated layout, so later binds reuse them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOfferName: TextView = itemView.findViewById(R.id.tvOfferName)
        val tvOfferDetails: TextView = itemView.findViewById(R.id.tvOfferDetails)
        val tvSKUAmount: TextView = itemView.findViewById(R.id.tvSKUAmount)
        val tvSkuDiscount: TextView = itemView.findViewById(R.id.tvSkuDiscount)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A missing SKU or name leaves the text null, which shows as empty.
        holder.tvOfferName.text = offersList[position].sku?.skuName?.trim()

        holder.tvOfferDetails.visibility = View.VISIBLE;
        holder.tvOfferDetails.text = offersList[position].description?.trim()

        holder.tvSKUAmount.visibility = View.VISIBLE
        // A missing amount or quantity makes the total 0.0; for example, an amount of 250 and a
        // quantity of 2 give 500.0 before formatting.
        holder.tvSKUAmount.text =
            Utils.getFormattedAmount(
                (offersList[position].sku?.skuAmount?.toDouble()?:0.0)*(offersList[position].sku?.quantity
                    ?:0.0)
                ,
                context
            )

        var discount: Double? = null
        // No-cost EMI rows all show the same global total discount, not a value from the offer
        // itself.
        if(offersList[position].isNoCostEmi) {
            discount = InternalConfig.emiOfferInfo?.nceDiscount?.total
        } else {
            discount = offersList[position].discountDetailsOfOffers?.discount
        }

        // When there is no discount the view is hidden, so a recycled holder does not show an
        // earlier row's discount.
        if(discount != null) {
            holder.tvSkuDiscount.visibility = View.VISIBLE
            // Only the exact type "CASHBACK" gets the cashback label; every other type gets the
            // off label.
            if(offersList[position].offerType == "CASHBACK") {
                holder.tvSkuDiscount.text = getDiscountText(discount, R.string.payu_cashback)
            } else {
                holder.tvSkuDiscount.text = getDiscountText(discount, R.string.payu_off_text)
            }
        } else {
            holder.tvSkuDiscount.visibility = View.GONE
        }
        // The badge background is reset on every bind, even when the badge is hidden.
        ViewUtils.updateBackgroundColor(
            context,
            holder.tvSkuDiscount,
            ContextCompat.getColor(context,R.color.payu_color_34A853).toString(),
            R.color.payu_color_34A853
        )


    }
    /**
     * The length limit is widthPixels times 0.012; on a 1080-pixel-wide screen that is 12.96, so a
     * text of 13 or more characters switches to the alternative string.
     */
    private fun getDiscountText(discount: Double, stringRes: Int): String {
        var discountString = Utils.getFormattedAmount(discount, context, R.string.payu_amount_text)+" "+context.getString(stringRes)
        // Switch to the alternative layout string when the text is too long for the screen width
        if(discountString.length > Resources.getSystem().displayMetrics.widthPixels * 0.012) {
            discountString = context.getString(R.string.payu_sku_discount_string, Utils.getFormattedAmount(discount, context, R.string.payu_amount_text),context.getString(stringRes))
        }
        return discountString
    }
    /**
     * Inflates without attaching to the parent, because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.sku_details_list_item, parent, false)
        return ViewHolder(view)
    }
}
