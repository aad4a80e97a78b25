/*
 * Search runs through getFilter: performFiltering picks from allBanks by name, and publishResults
 * replaces banksList and tells the listener whether anything matched. A tap records the option in
 * selected and redraws so that only that row is marked. It then either opens the EMI tenures or
 * calls pay, which reports the selection and pushes a payment model to the API layer.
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
import com.payu.base.models.EMIOption
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils

/**
 * The banks (or options) of a payment type, filtered by the search; a tap on a bank that is up
 * selects it and pays with it (an EMI bank opens its tenures instead).
 */
class BankAdapter(
    private val context: Context,
    private val listener: OnBankAdapterListener,
    private val paymentType: PaymentType,
    private val allBanks: ArrayList<PaymentOption>,
    private val paymentState: PaymentState?
) : RecyclerView.Adapter<BankAdapter.ViewHolder>(), Filterable {
    /** The banks shown (after the search). */
    var banksList: ArrayList<PaymentOption>? = allBanks
        /**
         * Only the filter replaces the shown list.
         */
        private set
    /**
     * Compared by identity when binding; a filtered list holds the same objects, so the mark
     * survives a search.
     */
    private var selected: PaymentOption? = null

    interface OnBankAdapterListener {
        fun emiSelected(paymentOption: PaymentOption)
        fun itemSelected(paymentOption: PaymentOption, isOfferValid: Boolean)
        fun itemUnSelected()
        fun showError(shouldShowErrorView: Boolean, searchText: String?)
        fun validateOffer(paymentOption: PaymentOption, validateOfferResultListener: ValidateOfferResultListener)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvPaymentModeName)
        val tvSubText: TextView = view.findViewById(R.id.tvPaymentModeSubText)
    }

    /**
     * Clears the mark, tells the listener nothing is selected, and redraws.
     */
    fun resetSelection() {
        selected = null
        listener.itemUnSelected()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_payment_mode_item, parent, false))

    /**
     * Zero when no list is set.
     */
    override fun getItemCount() = banksList?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = banksList!![position]
        holder.tvName.text = option.bankName
        // A down bank shows the bank-down note and ignores taps.
        holder.tvSubText.visibility = if (option.isBankDown) View.VISIBLE else View.GONE
        holder.tvSubText.setText(R.string.payu_bank_down)
        holder.itemView.isSelected = option === selected
        holder.itemView.setOnClickListener {
            // Down banks are ignored, and so are taps that MultipleClickHandler rejects as too
            // quick.
            if (option.isBankDown || !MultipleClickHandler.isSafeOnClickListener()) return@setOnClickListener
            selected = option
            // Redraws every row, because the previously selected row must lose its mark too.
            notifyDataSetChanged()
            if (option is EMIOption) listener.emiSelected(option)
            else pay(context, listener, option, paymentState)
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A blank or whitespace-only query restores the full list. For example, " sta " trims
            // to "sta" and matches "First State Bank", ignoring case.
            val query = constraint?.toString()?.trim().orEmpty()
            val found = if (query.isEmpty()) allBanks else ArrayList(allBanks.filter { it.bankName.contains(query, ignoreCase = true) })
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            banksList = results.values as ArrayList<PaymentOption>
            // An empty result asks the listener for the error view, along with the search text.
            listener.showError(banksList.isNullOrEmpty(), constraint?.toString())
            notifyDataSetChanged()
        }
    }

    companion object {
        /** Selects the bank and starts the payment with it at the API layer. */
        fun pay(context: Context, listener: OnBankAdapterListener, option: PaymentOption, paymentState: PaymentState?) {
            // The offer flag reported is whatever Utils.isOfferSelected() returns at tap time.
            listener.itemSelected(option, Utils.isOfferSelected())
            // The adapter's payment state travels in a fresh PaymentFlowState, with a toolbar
            // built for the option's additional charge.
            SdkUiInitializer.apiLayer?.updatePaymentState(
                Utils.getPaymentModel(option, PaymentFlowState().apply { this.paymentState = paymentState }),
                ViewUtils.getToolbar(context, option.additionalCharge)
            )
        }
    }
}
