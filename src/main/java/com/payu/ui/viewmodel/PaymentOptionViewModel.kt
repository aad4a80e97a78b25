/*
 * Holds the checkout's LiveData. loadPaymentOptions fetches the saved and other modes through
 * SdkUiInitializer.apiLayer and fills the lists, timing and amount. Selection and payment calls
 * write the shared flags in InternalConfig and hand the chosen option to the API layer. Offer
 * calls update InternalConfig.selectedOfferInfo and the banner flags, and validateOffer asks the
 * API layer. Navigation goes through replaceFragment, which the activity observes, with
 * screenTitle and showBackButton set alongside.
 */
package com.payu.ui.viewmodel

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnValidateOfferListener
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.SelectedOfferInfo
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.fragments.NetBankingFragment
import com.payu.base.models.PaymentType
import com.payu.ui.model.models.FragmentModel
import com.payu.base.models.SavedCardOption
import com.payu.ui.SdkUiInitializer

/** The checkout's shared state, scoped to the checkout activity: its options, offers and the screen to show. */
class PaymentOptionViewModel(application: Application) : AndroidViewModel(application) {
    val savedOptions = MutableLiveData<ArrayList<PaymentMode>>()
    val otherOptions = MutableLiveData<ArrayList<PaymentMode>?>()
    val recommendedOptions = MutableLiveData<ArrayList<PaymentMode>?>()
    val checkoutLoadTime = MutableLiveData<Long>()
    val siSummaryText = MutableLiveData<String>()
    val showChangeOffer = MutableLiveData<Boolean>()
    val layoutExpanded = MutableLiveData<Boolean>()
    val showUnlockSavedOptions = MutableLiveData<Boolean>()
    val noSavedOptionsFound = MutableLiveData<Boolean>()
    val globalVaultLogout = MutableLiveData<Boolean>()
    val manageSavedCards = MutableLiveData<Boolean>()
    val hideGlobalVaultTitle = MutableLiveData<Boolean>()
    val showPhoneSetting = MutableLiveData<Boolean>()
    val showLoadAndPay = MutableLiveData<Pair<Boolean, SavedCardOption?>>()
    val showBottomSheet = MutableLiveData<Pair<Int, Any?>>()
    val showChangeOfferEvent = MutableLiveData<Event<Boolean>>()
    val offerValidated = MutableLiveData<Event<Boolean>>()
    val offerValidationFailed = MutableLiveData<Pair<Event<Boolean>, String?>>()
    val refreshOfferValidity = MutableLiveData<Boolean>()
    /** The fragment the checkout activity shows next. */
    val replaceFragment = MutableLiveData<FragmentModel>()
    val showBackButton = MutableLiveData<Boolean>()
    val sodexoSavedCards = MutableLiveData<ArrayList<PaymentMode>>()
    /** The screen's title while a fragment opened with openFragment shows. */
    val screenTitle = MutableLiveData<String>()
    val selectedPaymentMode = MutableLiveData<Event<PaymentMode>>()
    val errorMessage = MutableLiveData<Event<String>>()
    val offerSummaryVisible = MutableLiveData<Boolean>()
    val offerDetails = MutableLiveData<Event<Boolean>>()
    val paymentOptionsRefresh = MutableLiveData<Boolean>()
    val isOfferApplied = MutableLiveData<Boolean>()
    val showOfferAppliedView = MutableLiveData<Boolean>()
    /** The amount the toolbar shows: the order's, less the discount, plus the option's charges. */
    val amountText = MutableLiveData<String>()
    /** The EMI bank chosen, whose tenures the card-entry screen offers. */
    var emiBank: EMIOption? = null
    /**
     * Like currentScreen below, this is written only through its setter method (setCurrentScreen
     * or its alias setScreenName), so other classes can read these but not assign them.
     */
    var paymentTypeLabel: String? = null
        private set
    var currentScreen: String? = null
        private set
    private var logoutTapped = false
    /**
     * Start time in milliseconds of the latest fetch, read by its callback to post
     * checkoutLoadTime.
     */
    private var loadStart = 0L

    /** Reads the merchant's options through the host's API layer and shows them. */
    fun loadPaymentOptions() {
        // Without an API layer the error event is posted and nothing is fetched or timed.
        val apiLayer = SdkUiInitializer.apiLayer ?: return errorMessage.setValue(Event("Checkout not initialised"))
        loadStart = System.currentTimeMillis()
        apiLayer.fetchPaymentOptions { saved, other, error ->
            if (error != null) {
                // On error only errorMessage changes; the lists, timing and amount keep their
                // previous values.
                errorMessage.value = Event(error)
                return@fetchPaymentOptions
            }
            // For example, a fetch started at 1000 ms and answered at 1750 ms posts 750.
            checkoutLoadTime.value = System.currentTimeMillis() - loadStart
            // A null saved list is posted as empty and counts as none found, so observers never
            // get null from this path.
            savedOptions.value = saved ?: arrayListOf()
            noSavedOptionsFound.value = saved.isNullOrEmpty()
            otherOptions.value = other
            // Recommended options are cleared on each successful load.
            recommendedOptions.value = null
            showChangeOffer.value = InternalConfig.selectedOfferInfo != null
            // With no arguments the amount comes from the payment params, so the toolbar shows the
            // order amount without charges.
            updateDiscount()
        }
    }

    fun setCurrentScreen(screen: String) {
        currentScreen = screen
    }

    fun setScreenName(screen: String) = setCurrentScreen(screen)

    fun setPaymentTypeLabel(label: String) {
        paymentTypeLabel = label
    }

    /** Shows a payment type's options (its banks, UPI, EMI tenures) in the list screen. */
    fun showPaymentOptionsList(options: ArrayList<PaymentOption>, paymentType: PaymentType) {
        openFragment(NetBankingFragment().apply {
            arguments = Bundle().apply {
                // These keys are the ones NetBankingViewModel looks up in its params. The screen
                // title is the enum's name, e.g. NB.
                putParcelableArrayList("allBanksList", options)
                putSerializable("paymentType", paymentType)
            }
        }, paymentType.name, paymentType)
    }

    fun loadFragment(fragment: Fragment, tag: String, paymentType: PaymentType) {
        // Unlike openFragment, this tags the fragment model and leaves screenTitle as it was.
        showBackButton.value = true
        replaceFragment.value = FragmentModel().apply {
            this.fragment = fragment
            this.tag = tag
        }
    }

    fun updateDiscount(totalDiscountedAmount: Double? = null, additionalCharge: Double? = null, gst: Double? = null, isPayAsNonEmi: Boolean = false) {
        // The amount falls back to the payment params' amount string, and one that isn't a number
        // gives null, so nothing is updated. For example, 500 with charge 10 and GST 1.8 shows the
        // formatted value of 511.8.
        val amount = totalDiscountedAmount ?: SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull()
        updateAmountDetails(amount, additionalCharge, gst, false, isPayAsNonEmi)
    }

    fun updateAmountDetails(amount: Double?, additionalCharge: Double?, gst: Double?, isEnach: Boolean, isPayAsNonEmi: Boolean) {
        // A null amount leaves amountText as it was; a missing charge or GST counts as zero.
        amount ?: return
        amountText.value = Utils.getFormattedAmountValue(amount + (additionalCharge ?: 0.0) + (gst ?: 0.0))
    }

    /** No option chosen: the toolbar shows the order's amount again. */
    fun onPaymentOptionUnselected(isEnach: Boolean, hasInstantDiscount: Boolean) {
        // Clears the global selection flag, then recomputes the amount with no charges.
        InternalConfig.isPaymentOptionSelected = false
        updateDiscount()
    }

    /** The offer the user picked becomes the applied one again (after an auto-applied one went). */
    fun restoreUserSelectedOffer() {
        // With no user-picked offer nothing changes; otherwise that offer becomes the only,
        // non-auto-applied entry, keyed by its offer key.
        val offer = InternalConfig.userSelectedOfferInfo ?: return
        InternalConfig.selectedOfferInfo = SelectedOfferInfo().apply {
            isAutoApply = false
            offerMap = hashMapOf((offer.offerKey ?: "") to offer)
        }
        isOfferApplied.value = true
    }

    fun onPaymentModeSelected(paymentMode: PaymentMode) {
        InternalConfig.isPaymentOptionSelected = true
        selectedPaymentMode.value = Event(paymentMode)
    }

    /** Pays with one option (at the API layer, which the checkout's activity hears). */
    fun onPaymentOptionSelected(option: PaymentOption) {
        // The flag is set even when there is no API layer, in which case nothing is sent.
        InternalConfig.isPaymentOptionSelected = true
        SdkUiInitializer.apiLayer?.updatePaymentState(
            Utils.getPaymentModel(option, null), ViewUtils.getToolbar(getApplication(), option.additionalCharge))
    }

    /** The user's phone number (from the merchant's payment params), offered to a pay-later option. */
    val phoneNumber: String?
        get() = SdkUiInitializer.apiLayer?.payUPaymentParams?.phone

    fun showFragment(fragment: Fragment, enterAnim: Int?, exitAnim: Int?) =
        replaceFragmentWithMaterialAnimation(fragment, enterAnim, exitAnim)

    /** Pays with the first option of the payment mode last selected (a type paid with no sheet). */
    fun startPayment(activity: Activity) {
        ViewUtils.showProgressDialog(activity)
        // Reads the last selected mode through peekContent and pays only its first option; with no
        // mode or no options, no payment starts.
        selectedPaymentMode.value?.peekContent()?.optionDetail?.firstOrNull()?.let { onPaymentOptionSelected(it) }
    }

    fun finishPayment() = ViewUtils.hideProgressDialog()

    fun replaceFragmentWithMaterialAnimation(fragment: Fragment, enterAnim: Int?, exitAnim: Int?) {
        replaceFragment.value = FragmentModel().apply { this.fragment = fragment }
    }

    /** Shows the payment type's screen (titled) above the current one. */
    fun openFragment(fragment: Fragment, title: String, paymentType: PaymentType) {
        screenTitle.value = title
        showBackButton.value = true
        // The title is posted before the fragment, so it is already set when the activity handles
        // replaceFragment.
        replaceFragment.value = FragmentModel().apply { this.fragment = fragment }
    }

    fun showChangeOfferView(showOfferChangeLayout: Boolean, notifyAdapter: Boolean = true) {
        // The change-offer, summary and applied flags always move together; refreshOfferValidity
        // is posted only when notifyAdapter is true, which is its default.
        showChangeOffer.value = showOfferChangeLayout
        offerSummaryVisible.value = showOfferChangeLayout
        isOfferApplied.value = showOfferChangeLayout
        if (notifyAdapter) refreshOfferValidity.value = true
    }

    /** The applied offer goes: the banner hides and the options are told. */
    fun onOfferRemoved() {
        // The global offer is cleared before the views are told, so anything they read from
        // InternalConfig already shows no offer.
        InternalConfig.selectedOfferInfo = null
        showChangeOfferView(false)
    }

    fun updateViewState(logoutTap: Boolean) {
        logoutTapped = logoutTap
    }

    /** Asks the checkout to show the applied offer's details (when it was asked for, or the option's offer holds). */
    fun showOfferDetails(triggeredFromOfferDetail: Boolean) {
        // Posts only when asked from the offer detail and an offer is selected; otherwise nothing
        // is posted.
        if (triggeredFromOfferDetail && InternalConfig.selectedOfferInfo != null) offerDetails.value = Event(true)
    }

    /** Asks the API layer whether the selected offer holds for the payment category and bank. */
    fun validateOffer(paymentCategory: String?, bankCode: String?) {
        val apiLayer = SdkUiInitializer.apiLayer
        // A missing category, API layer or selected offer fails at once with a null reason,
        // without calling the API.
        if (paymentCategory == null || apiLayer == null || InternalConfig.selectedOfferInfo?.offerMap.isNullOrEmpty()) {
            offerValidationFailed.value = Pair(Event(true), null)
            return
        }
        // Answers go to this class's own events through an anonymous listener, not through
        // OfferViewModel's handling.
        apiLayer.validateOfferDetails(paymentCategory, null, bankCode, null, object : OnValidateOfferListener {
            override fun onValidateOfferResponse(isValid: Boolean, failureReason: String?) {
                if (isValid) offerValidated.value = Event(true) else offerValidationFailed.value = Pair(Event(true), failureReason)
            }
        })
    }

    fun logoutGlobalVault() {
        // Clears the stored vault token, then empties the saved list and hides the vault's phone
        // setting and title.
        com.payu.ui.model.utils.Utils.clearGlobalVaultStoredUserToken(getApplication())
        savedOptions.value = arrayListOf()
        showPhoneSetting.value = false
        hideGlobalVaultTitle.value = true
    }

    fun loadAndPay(option: SavedCardOption) {
        // Wraps the saved card as a one-option mode under its bank name and posts it as selected,
        // so startPayment would pay this card.
        selectedPaymentMode.value = Event(PaymentMode(option.bankName, option.paymentType, arrayListOf(option)))
    }
}
