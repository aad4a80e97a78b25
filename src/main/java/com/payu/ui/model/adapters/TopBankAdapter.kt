/*
 * Binds the top banks, each a PaymentOption, to payment-mode rows that show the bank name and, for
 * a bank that is down, a bank-down line. A tap on a bank that is up and accepted by
 * MultipleClickHandler goes to BankAdapter.pay with this adapter's context, listener and payment
 * state. This keeps paying from the grid identical to paying from the full bank list.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.utils.MultipleClickHandler

/** The top banks, as a grid above the list; a tap pays with the bank as in the list. */
class TopBankAdapter(
    private val context: Context,
    private val listener: BankAdapter.OnBankAdapterListener,
    private val paymentType: PaymentType,
    private val topBanks: ArrayList<PaymentOption>,
    private val paymentState: PaymentState?,
    private val fragmentManager: FragmentManager,
    private val offerApplyListener: OfferApplyListener
) : RecyclerView.Adapter<TopBankAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvPaymentModeName)
        val tvSubText: TextView = view.findViewById(R.id.tvPaymentModeSubText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_payment_mode_item, parent, false))

    override fun getItemCount() = topBanks.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = topBanks[position]
        holder.tvName.text = option.bankName
        holder.tvSubText.visibility = if (option.isBankDown) View.VISIBLE else View.GONE
        // The text is set on every bind; the visibility line above alone decides whether it shows.
        holder.tvSubText.setText(R.string.payu_bank_down)
        holder.itemView.setOnClickListener {
            // A bank that is down ignores taps. Checking it before MultipleClickHandler keeps such
            // a tap from starting the one-second window that would block the next tap elsewhere.
            if (option.isBankDown || !MultipleClickHandler.isSafeOnClickListener()) return@setOnClickListener
            // The same call the full list uses, so any change to how a bank pays belongs in
            // BankAdapter.pay, not here.
            BankAdapter.pay(context, listener, option, paymentState)
        }
    }
}
