/*
 * Shows saved payment modes as rows and turns taps into payment or deletion. Each row reads the
 * first option of its PaymentMode as a SavedCardOption. A row tap is dropped in manage mode or
 * when it comes too soon. Otherwise the listener is asked to validate a picked offer, and the mode
 * then goes to the shared PaymentOptionViewModel. In manage mode the delete icon reports the card
 * and its current position to the listener.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.ui.R
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.model.utils.Utils
import com.payu.ui.viewmodel.PaymentOptionViewModel

/**
 * The saved cards: a tap pays with the card (after the offer check when an offer is picked); in
 * manage mode each row shows a delete icon that hands the card to the listener.
 */
class SavedCardsListAdapter(
    private val context: Context?,
    private val viewModel: PaymentOptionViewModel,
    private val listener: SavedOptionsListener,
    private var savedCards: ArrayList<PaymentMode>
) : RecyclerView.Adapter<SavedCardsListAdapter.ViewHolder>() {
    /**
     * Manage mode. It is read while binding (icon visibility) and again inside the row's click
     * handler at tap time. A change therefore affects taps at once, but icons only once rows are
     * bound again.
     */
    private var showDeleteIcon = false

    interface SavedOptionsListener {
        fun onDeleteClicked(deleteIndex: Int, savedCardOption: SavedCardOption)
        fun bottomSheetAttach()
        fun bottomSheetDetach()
        fun validateOffer(paymentOption: PaymentOption)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCardNumber: TextView = view.findViewById(R.id.tvSavedCardNumber)
        val tvBankName: TextView = view.findViewById(R.id.tvSavedCardBank)
        val ivDelete: ImageView = view.findViewById(R.id.ivDeleteSavedCard)
    }

    /**
     * Replaces the backing list; getItemCount and onBindViewHolder read it, so rows show the new
     * content once they are bound again.
     */
    fun setSavedCardsList(savedCards: ArrayList<PaymentMode>) {
        this.savedCards = savedCards
    }

    /**
     * Set by the host screen; see the field for when each part of the row picks the change up.
     */
    fun setShowDeleteIcon(show: Boolean) {
        showDeleteIcon = show
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_saved_card_item, parent, false))

    override fun getItemCount() = savedCards.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mode = savedCards[position]
        // Only the first option detail counts. A mode with no details, or whose first detail is
        // not a SavedCardOption, binds with a null card.
        val card = mode.optionDetail?.firstOrNull() as? SavedCardOption
        // With a card, the number is grouped by getFormattedString, e.g. "xxxxxxxxxxxx1234" as
        // "XXXX XXXX XXXX 1234". Without a card the mode's own name is shown and the bank line
        // gets null text.
        holder.tvCardNumber.text = card?.let { Utils.getFormattedString(it.cardNumber, it.cardBinInfo?.cardScheme) } ?: mode.name
        holder.tvBankName.text = card?.bankName
        // The icon needs both manage mode and a card, so a mode without a SavedCardOption never
        // offers deletion.
        holder.ivDelete.visibility = if (showDeleteIcon && card != null) View.VISIBLE else View.GONE
        // The position is read when the icon is tapped, not when the row was bound, so it follows
        // moves made since the bind.
        holder.ivDelete.setOnClickListener { card?.let { listener.onDeleteClicked(holder.adapterPosition, it) } }
        holder.itemView.setOnClickListener {
            // showDeleteIcon is checked first, so a tap in manage mode never reaches
            // MultipleClickHandler and never starts its one-second window. That window is shared
            // across the whole UI.
            if (showDeleteIcon || !MultipleClickHandler.isSafeOnClickListener()) return@setOnClickListener
            // Validation starts only when the user picked an offer and the row has a card. The
            // mode is selected as soon as validateOffer returns, whatever the outcome.
            if (InternalConfig.userSelectedOfferInfo != null && card != null) listener.validateOffer(card)
            viewModel.onPaymentModeSelected(mode)
        }
    }
}
