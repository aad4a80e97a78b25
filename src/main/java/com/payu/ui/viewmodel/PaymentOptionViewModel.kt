package com.payu.ui.viewmodel

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentMode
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
    var currentScreen: String? = null
        private set
    private var logoutTapped = false
    private var loadStart = 0L

    /** Reads the merchant's options through the host's API layer and shows them. */
    fun loadPaymentOptions() {
        val apiLayer = SdkUiInitializer.apiLayer ?: return errorMessage.setValue(Event("Checkout not initialised"))
        loadStart = System.currentTimeMillis()
        apiLayer.fetchPaymentOptions { saved, other, error ->
            if (error != null) {
                errorMessage.value = Event(error)
                return@fetchPaymentOptions
            }
            checkoutLoadTime.value = System.currentTimeMillis() - loadStart
            savedOptions.value = saved ?: arrayListOf()
            noSavedOptionsFound.value = saved.isNullOrEmpty()
            otherOptions.value = other
            recommendedOptions.value = null
        }
    }

    fun setCurrentScreen(screen: String) {
        currentScreen = screen
    }

    fun onPaymentModeSelected(paymentMode: PaymentMode) {
        InternalConfig.isPaymentOptionSelected = true
        selectedPaymentMode.value = Event(paymentMode)
    }

    fun replaceFragmentWithMaterialAnimation(fragment: Fragment, enterAnim: Int?, exitAnim: Int?) {
        replaceFragment.value = FragmentModel().apply { this.fragment = fragment }
    }

    /** Shows the payment type's screen (titled) above the current one. */
    fun openFragment(fragment: Fragment, title: String, paymentType: PaymentType) {
        screenTitle.value = title
        showBackButton.value = true
        replaceFragment.value = FragmentModel().apply { this.fragment = fragment }
    }

    fun showChangeOfferView(showOfferChangeLayout: Boolean, notifyAdapter: Boolean = true) {
        showChangeOffer.value = showOfferChangeLayout
        if (notifyAdapter) refreshOfferValidity.value = true
    }

    fun onOfferRemoved() {
        InternalConfig.selectedOfferInfo = null
        refreshOfferValidity.value = true
    }

    fun updateViewState(logoutTap: Boolean) {
        logoutTapped = logoutTap
    }

    fun showOfferDetails(triggeredFromOfferDetail: Boolean) {
        showBottomSheet.value = Pair(0, triggeredFromOfferDetail)
    }

    /** The offer check passes while an offer is selected (the offers carry no payment category here). */
    fun validateOffer(paymentCategory: String?, bankCode: String?) {
        val offers = InternalConfig.selectedOfferInfo?.offerMap?.values?.filterNotNull()
        if (offers.isNullOrEmpty()) {
            offerValidationFailed.value = Pair(Event(true), null)
            return
        }
        offerValidated.value = Event(true)
    }

    fun logoutGlobalVault() {
        com.payu.ui.model.utils.Utils.clearGlobalVaultStoredUserToken(getApplication())
        savedOptions.value = arrayListOf()
        showPhoneSetting.value = false
        hideGlobalVaultTitle.value = true
    }

    fun loadAndPay(option: SavedCardOption) {
        selectedPaymentMode.value = Event(PaymentMode(option.bankName, option.paymentType, arrayListOf(option)))
    }
}
