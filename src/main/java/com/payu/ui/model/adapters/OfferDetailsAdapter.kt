/*
 * Search works like the bank list: performFiltering picks from options by bank name, ignoring
 * case, and publishResults replaces the shown list and redraws. A tap that passes
 * MultipleClickHandler's guard goes to PaymentOptionViewModel.onPaymentOptionSelected. The adapter
 * marks no selection and keeps no state beyond the shown list.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentOption
import com.payu.ui.R
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.viewmodel.PaymentOptionViewModel

/** The options an offer takes, filtered by the search; a tap pays with the option. */
class OfferDetailsAdapter(
    private val context: Context,
    private val listener: OnOfferDetailsListener,
    private val options: ArrayList<PaymentOption>,
    private val viewModel: PaymentOptionViewModel
) : RecyclerView.Adapter<OfferDetailsAdapter.ViewHolder>(), Filterable {
    /**
     * Starts as the full list; only publishResults replaces it.
     */
    private var shown: ArrayList<PaymentOption> = options

    interface OnOfferDetailsListener {
        /** The offer no longer holds (the user left its options). */
        fun removeOffer()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvPaymentModeName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_payment_mode_item, parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = shown[position]
        holder.tvName.text = option.bankName
        holder.itemView.setOnClickListener {
            // Taps rejected as too quick are dropped, so a double tap pays once.
            if (!MultipleClickHandler.isSafeOnClickListener()) return@setOnClickListener
            viewModel.onPaymentOptionSelected(option)
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()?.trim().orEmpty()
            return FilterResults().apply {
                // A blank query brings back the very list passed in; any other query gets a new
                // filtered copy.
                values = if (query.isEmpty()) options else ArrayList(options.filter { it.bankName.contains(query, true) })
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // performFiltering always stores an ArrayList of options, so this cast holds.
            shown = results.values as ArrayList<PaymentOption>
            notifyDataSetChanged()
        }
    }
}
