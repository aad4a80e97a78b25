/*
 * Keeps the saved-cards screen's list and flags as LiveData, built from the cards passed in the
 * constructor's map. showList decides how many cards are shown and sets the view-more label.
 * enableManageMode swaps in only the deletable cards, and onDeleteSavedOption removes a card from
 * both lists and refreshes whichever one is on screen. The class is also the listener for the
 * delete and offer-validation calls, turning their answers into LiveData and one-shot Events.
 */
package com.payu.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.listeners.OnValidateOfferListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentMode
import com.payu.base.models.SavedCardOption
import com.payu.ui.R

/**
 * The saved-cards screen's state (the SavedCardsFragment's own view model, built by
 * EmiViewModelFactory with the cards under "PayUSavedCards"): the list shown (the first
 * COLLAPSED_COUNT until "view more"), manage (delete) mode, the measured card height that the
 * screen's layout listener reports, and the answers of the delete and offer calls.
 */
class CardHeightCallback(application: Application, params: HashMap<*, *>) :
    AndroidViewModel(application), OnDeleteSavedOptionListener, OnValidateOfferListener {

    val context: Context = application
    /**
     * A missing key or a value of another type gives an empty list, so savedCards starts non-null
     * and the filter below can read it.
     */
    @Suppress("UNCHECKED_CAST")
    var savedCards: ArrayList<PaymentMode>? = params["PayUSavedCards"] as? ArrayList<PaymentMode> ?: arrayListOf()
    /** The cards the user can delete: those that are saved cards. */
    var manageableSavedCards: ArrayList<PaymentMode>? =
        ArrayList(savedCards!!.filter { it.optionDetail?.firstOrNull() is SavedCardOption })
    var selectedSavedCard: SavedCardOption? = null
    var selectedCardToken: String? = null
    /**
     * Last measured height of the cards' area, from onCardHeightChanged or updateSavedCardsHeight.
     */
    var savedCardsHeight: Int = 0

    val savedCardsList = MutableLiveData<ArrayList<PaymentMode>>()
    val hideAddCard = MutableLiveData<Boolean>()
    val showManageOptions = MutableLiveData<Boolean>()
    val hideSavedCardsHeader = MutableLiveData<Boolean>()
    val deleteMode = MutableLiveData<Boolean>()
    val navigateToAddCard = MutableLiveData<Boolean>()
    val customNoteText = MutableLiveData<String?>()
    val deleteRequested = MutableLiveData<Boolean>()
    val showProgress = MutableLiveData<Boolean>()
    val progressEvent = MutableLiveData<Event<Boolean>>()
    val errorResponse = MutableLiveData<ErrorResponse>()
    val refreshLayout = MutableLiveData<Boolean>()
    val savedCardsTitle = MutableLiveData<String>()
    val showViewMore = MutableLiveData<Boolean>()
    val isExpanded = MutableLiveData<Boolean>()
    val viewMoreText = MutableLiveData<String>()
    val accessSavedOptionText = MutableLiveData<String>()
    val showManage = MutableLiveData<Boolean>()
    val savedCardsLoaded = MutableLiveData<Boolean>()
    val changeOfferEvent = MutableLiveData<Event<Any>>()
    val offerValidationResult = MutableLiveData<Pair<Event<Boolean>, String>>()

    /**
     * Kotlin runs initializers in textual order, so this block runs after all the properties above
     * exist. It starts the list collapsed and sends the user to add a card when nothing is saved.
     */
    init {
        showList(expanded = false)
        navigateToAddCard.value = savedCards.isNullOrEmpty()
    }

    private fun showList(expanded: Boolean) {
        val cards = savedCards ?: arrayListOf()
        // With five cards, collapsed shows the first three and expanded shows all five; three or
        // fewer are shown whole either way.
        savedCardsList.value = if (expanded || cards.size <= COLLAPSED_COUNT) cards else ArrayList(cards.take(COLLAPSED_COUNT))
        // The toggle appears only when there are more than COLLAPSED_COUNT cards.
        showViewMore.value = cards.size > COLLAPSED_COUNT
        viewMoreText.value = context.getString(if (expanded) R.string.payu_view_less else R.string.payu_view_more_cards)
    }

    /** The label tapped tells the direction: "view more" expands, anything else collapses. */
    fun onViewMoreClicked(label: String) {
        // Compares against the view-more string, so the label passed must be the exact text the
        // button shows.
        val expanded = label == context.getString(R.string.payu_view_more_cards)
        showList(expanded)
        isExpanded.value = expanded
    }

    fun enableManageMode() {
        // Shows only the deletable cards and hides the toggle, so manage mode lists them all.
        savedCardsList.value = manageableSavedCards
        showViewMore.value = false
    }

    /** The layout listener's measurement of the cards' area. */
    fun onCardHeightChanged(height: Int) {
        savedCardsHeight = height
        // Set once; later measurements do not notify observers again.
        if (savedCardsLoaded.value != true) savedCardsLoaded.value = true
    }

    fun updateSavedCardsHeight(height: Int, initiatedFrom: String) {
        savedCardsHeight = height
    }

    override fun onDeleteSavedOption(savedCardOption: SavedCardOption) {
        // Matches by identity with the deleted SavedCardOption, not by equality.
        val deleted: (PaymentMode) -> Boolean = { it.optionDetail?.firstOrNull() === savedCardOption }
        savedCards?.removeAll(deleted)
        manageableSavedCards?.removeAll(deleted)
        selectedSavedCard = null
        selectedCardToken = null
        deleteRequested.value = false
        // Refreshes whichever list is on screen: the deletable cards in delete mode, all cards
        // otherwise.
        savedCardsList.value = if (deleteMode.value == true) manageableSavedCards else savedCards
        // With no cards left, the screen moves on to adding a card.
        if (savedCards.isNullOrEmpty()) navigateToAddCard.value = true
    }

    override fun onError(errorResponse: ErrorResponse) {
        // A failed delete ends the pending request and publishes the error.
        deleteRequested.value = false
        this.errorResponse.value = errorResponse
    }

    override fun onValidateOfferResponse(isValid: Boolean, failureReason: String?) {
        progressEvent.value = Event(false)
        changeOfferEvent.value = Event(isValid)
        // The Event holds true when the offer failed; a null reason becomes an empty string.
        offerValidationResult.value = Pair(Event(!isValid), failureReason ?: "")
    }

    companion object {
        const val COLLAPSED_COUNT = 3
    }
}
