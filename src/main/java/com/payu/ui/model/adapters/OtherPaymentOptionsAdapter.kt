/*
 * Lists PaymentMode rows by name, with their l1OptionSubText underneath. A tap goes to
 * PaymentOptionViewModel.onPaymentModeSelected, which does the work; the adapter holds no state
 * beyond its list.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.ui.R
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.viewmodel.PaymentOptionViewModel

/** The other payment modes of the L1 screen (cards, net banking, UPI...); a tap selects the mode. */
class OtherPaymentOptionsAdapter(
    private val context: Context?,
    private val viewModel: PaymentOptionViewModel,
    private val options: ArrayList<PaymentMode>,
    private val fragmentManager: FragmentManager
) : RecyclerView.Adapter<OtherPaymentOptionsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvPaymentModeName)
        val tvSubText: TextView = view.findViewById(R.id.tvPaymentModeSubText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_payment_mode_item, parent, false))

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mode = options[position]
        holder.tvName.text = mode.name
        holder.tvSubText.text = mode.l1OptionSubText
        // The sub-text is hidden when it is null or empty, leaving just the name.
        holder.tvSubText.visibility = if (mode.l1OptionSubText.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // Taps that MultipleClickHandler rejects are dropped, so a double tap selects the mode
            // once.
            if (MultipleClickHandler.isSafeOnClickListener()) viewModel.onPaymentModeSelected(mode)
        }
    }
}
