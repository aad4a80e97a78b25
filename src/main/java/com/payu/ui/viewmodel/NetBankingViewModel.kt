/*
 * Backs a list screen by reading its inputs from the params map once, then either showing an offer
 * list or loading one payment type's options into LiveData that the fragment observes. Search,
 * reset and empty-list calls only flip view-state LiveData, and the rows are filtered elsewhere
 * from filterText. Offer checks run through the inherited OfferViewModel listener, whose response
 * this class replaces with its own events.
 */
package com.payu.ui.viewmodel

import android.app.Application
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.OfferInfo
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils

/**
 * The list screen of a payment type (net-banking banks, UPI, EMI) or of the options an offer
 * takes: the list, its search, the UPI-ID header and the offer check of the option chosen. Built
 * by EmiViewModelFactory with "allBanksList", "paymentType", "paymentState" or "offersList" and
 * "isSkuOffer".
 */
class NetBankingViewModel(application: Application, params: HashMap<*, *>) : OfferViewModel(application) {
    /**
     * Each param is cast with as?, so a missing key or a value of another type gives an empty bank
     * list or a null type and state rather than an exception.
     */
    @Suppress("UNCHECKED_CAST")
    private val allBanks = params["allBanksList"] as? ArrayList<PaymentOption> ?: arrayListOf()
    private val paymentType = params["paymentType"] as? PaymentType
    private val paymentState = params["paymentState"] as? PaymentState

    /** A third-party-verified payment: the merchant names the account the money must come from. */
    val isTPVtransaction: Boolean =
        SdkUiInitializer.apiLayer?.payUPaymentParams?.additionalParams?.get("beneficiaryAccountNumber") != null

    val searchQuery = MutableLiveData<String>()
    val searchIconified = MutableLiveData<Boolean>()
    val keyboardHidden = MutableLiveData<Boolean>()
    val searchHintIconShown = MutableLiveData<Boolean>()
    val searchViewWidth = MutableLiveData<Int>()
    val bankSelectionReset = MutableLiveData<Boolean>()
    val searchCloseButtonVisible = MutableLiveData<Boolean>()
    val allBanksTitleVisible = MutableLiveData<Boolean>()
    val filterText = MutableLiveData<String>()
    val searchButtonRefresh = MutableLiveData<Boolean>()
    val allBanksTitleText = MutableLiveData<String?>()
    val searchFocusRequested = MutableLiveData<Boolean>()
    val upiHeaderVisible = MutableLiveData<Boolean>()
    val savedOptionDetailsVisible = MutableLiveData<Boolean>()
    val offerTextVisible = MutableLiveData<Boolean>()
    val currencyOptionVisible = MutableLiveData<Boolean>()
    val banksListData = MutableLiveData<ArrayList<PaymentOption>>()
    val offerDetailsListData = MutableLiveData<ArrayList<*>>()
    val skuDetailsListData = MutableLiveData<ArrayList<*>>()
    val searchViewHidden = MutableLiveData<Boolean>()
    val searchLayoutHidden = MutableLiveData<Boolean>()
    val siSummaryText = MutableLiveData<String?>()
    val topBanksVisible = MutableLiveData<Boolean>()
    val offerRemovedEvent = MutableLiveData<Event<Boolean>>()
    val offerAppliedEvent = MutableLiveData<Event<Boolean>>()
    val offerValidatedEvent = MutableLiveData<Event<Boolean>>()
    val progressDialogVisible = MutableLiveData<Boolean>()
    val progressEvent = MutableLiveData<Event<Boolean>>()

    init {
        @Suppress("UNCHECKED_CAST")
        val offers = params["offersList"] as? ArrayList<OfferInfo>
        // An offers list wins over a payment type: with any offers the search bar hides and
        // loadPaymentOptions is never run, even if paymentType was passed.
        if (!offers.isNullOrEmpty()) {
            searchLayoutHidden.value = true
            // isSkuOffer counts only when it is the Boolean true; a missing key or a string is
            // treated as false.
            if (params["isSkuOffer"] == true) skuDetailsListData.value = offers
            else offerDetailsListData.value = allBanks
        } else {
            paymentType?.let { loadPaymentOptions(it) }
        }
    }

    /** Shows the type's options: top banks apart for net banking; for UPI the pay-by-UPI-ID header, and the apps (if any) as the list. */
    fun loadPaymentOptions(paymentType: PaymentType) {
        val context = getApplication<Application>()
        // The banks are handed to Utils before getTopBankList is read on the next line, and only
        // NB screens do this, so only they can show the top banks.
        if (paymentType == PaymentType.NB) Utils.setNetBankingBanks(allBanks)
        topBanksVisible.value = paymentType == PaymentType.NB && Utils.getTopBankList().isNotEmpty()
        // Only UPI looks for a collect (UPI-ID) option; when one is found it drives the header and
        // saved-details views instead of being a row.
        val upiCollect = if (paymentType == PaymentType.UPI) Utils.getUpiCollectPaymentOption(allBanks) else null
        upiHeaderVisible.value = upiCollect != null
        savedOptionDetailsVisible.value = upiCollect != null
        searchViewHidden.value = paymentType == PaymentType.UPI
        allBanksTitleText.value = context.getString(if (paymentType == PaymentType.NB) R.string.payu_all_banks else R.string.payu_all_options)
        // Drops the collect option by identity into a new list, e.g. UPI [collect, appA, appB]
        // gives [appA, appB]; for other types upiCollect is null, so every entry stays.
        banksListData.value = ArrayList(allBanks.filter { it !== upiCollect })
    }

    /** Filters the list by the query (the adapter's filter reports when nothing matches). */
    fun searchBanks(query: String?) {
        // A null query becomes an empty filter, and the close button shows only when there is
        // query text.
        filterText.value = query ?: ""
        searchCloseButtonVisible.value = !query.isNullOrEmpty()
    }

    fun resetSearchView() {
        // Puts the search back in its collapsed, icon-only state with the title shown, and asks
        // the button to redraw.
        searchIconified.value = true
        searchCloseButtonVisible.value = false
        searchHintIconShown.value = false
        searchViewWidth.value = ViewGroup.LayoutParams.WRAP_CONTENT
        allBanksTitleVisible.value = true
        searchButtonRefresh.value = true
    }

    /** Nothing to list: the search and the list's title go. */
    fun handleEmptyList() {
        searchLayoutHidden.value = true
        allBanksTitleVisible.value = false
    }

    /** An offer removed: auto-applied ones quietly, the user's own with its banner shown again. */
    fun removeOffer(isAutoApply: Boolean) {
        // The event carries whether the banner should come back: an auto-applied offer posts false
        // and a user-chosen one posts true.
        offerRemovedEvent.value = Event(!isAutoApply)
    }

    /**
     * Replaces the base handling and does not post offerDetailsEvent or changeOfferEvent. It stops
     * the progress and reports the result, and on success it also posts offerAppliedEvent; a
     * failure reuses the base's offerFailureEvent with the reason, which may be null.
     */
    override fun onValidateOfferResponse(isValid: Boolean, failureReason: String?) {
        progressEvent.value = Event(false)
        offerValidatedEvent.value = Event(isValid)
        if (isValid) offerAppliedEvent.value = Event(true)
        else offerFailureEvent.value = Pair(Event(true), failureReason)
    }
}
