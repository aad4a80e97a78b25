/*
 * Shows each PaymentMode's name and l1OptionSubText, and forwards a tap, with the tapped view, to
 * whatever ClickHandler setOnItemClickListener installed.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.ui.R
import com.payu.ui.viewmodel.PaymentOptionViewModel

/** The recommended row of the L1 screen; a tap goes to the click handler. */
class RecommendedOptionAdapter(
    private val context: Context,
    private val viewModel: PaymentOptionViewModel,
    private val options: ArrayList<PaymentMode>
) : RecyclerView.Adapter<RecommendedOptionAdapter.ViewHolder>() {
    /**
     * Null until it is set; taps before then do nothing.
     */
    private var clickHandler: ClickHandler? = null

    interface ClickHandler {
        fun onOptionSelected(view: View, paymentMode: PaymentMode)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvPaymentModeName)
        val tvSubText: TextView = view.findViewById(R.id.tvPaymentModeSubText)
    }

    fun setOnItemClickListener(clickHandler: ClickHandler) {
        // Rows read the handler at tap time, so a later call replaces it for every row.
        this.clickHandler = clickHandler
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_payment_mode_item, parent, false))

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mode = options[position]
        holder.tvName.text = mode.name
        // Unlike the other lists, the sub-text stays visible even when it is empty.
        holder.tvSubText.text = mode.l1OptionSubText
        holder.itemView.setOnClickListener { clickHandler?.onOptionSelected(it, mode) }
    }
}
