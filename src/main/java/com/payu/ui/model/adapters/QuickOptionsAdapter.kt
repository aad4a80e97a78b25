/*
 * Rows show each PaymentMode's name, with its first option's bank name underneath.
 * setQuickOptionList replaces the whole list and redraws. Only onItemClick is called from this
 * class; validate and showOfferView are not called here.
 */
package com.payu.ui.model.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.R

/** The quick (saved) options of the L1 screen; a tap hands the option to the listener. */
class QuickOptionsAdapter(
    private var quickOptions: ArrayList<PaymentMode>,
    private val listener: OnQuickOptionAdapterListener
) : RecyclerView.Adapter<QuickOptionsAdapter.ViewHolder>() {

    interface OnQuickOptionAdapterListener {
        fun onItemClick(paymentMode: PaymentMode)
        fun validate(paymentOption: PaymentOption, onValidateOfferResultListener: ValidateOfferResultListener)
        fun showOfferView(showOffer: Boolean)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvPaymentModeName)
        val tvSubText: TextView = view.findViewById(R.id.tvPaymentModeSubText)
    }

    fun setQuickOptionList(quickOptions: ArrayList<PaymentMode>) {
        // Keeps the given list by reference and redraws every row.
        this.quickOptions = quickOptions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_payment_mode_item, parent, false))

    override fun getItemCount() = quickOptions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mode = quickOptions[position]
        holder.tvName.text = mode.name
        // Only the first option detail is shown; a null or empty list, or a blank bank name, hides
        // the sub-text.
        val option = mode.optionDetail?.firstOrNull()
        holder.tvSubText.text = option?.bankName
        holder.tvSubText.visibility = if (option?.bankName.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The whole mode goes to the listener, not just its first option.
        holder.itemView.setOnClickListener { listener.onItemClick(mode) }
    }
}
