/*
 * Drives the UPI-ID and wallet-phone entry screen through LiveData flags that the fragment
 * observes. The payment type fixed at construction picks the mode. For UPI, validateInput resets
 * verification on each edit, and verifyPhoneNumber checks the form and asks the API layer, with
 * showVerified setting verifiedInput. For a wallet, setInputText enables paying once a valid phone
 * number is typed. payWithPhone requires the verified ID or a valid phone, copies the selected
 * option with that value in its otherParams, and passes it to the API layer.
 */
package com.payu.ui.viewmodel

import android.app.Application
import android.text.InputType
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnVerifyEligibilityListener
import com.payu.base.models.ImageDetails
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils

/**
 * The wallet / UPI-ID screen (CardNumberFragment): the user types a UPI ID (or, for a wallet, a
 * 10-digit phone number), verifies it and pays; the payment goes to the API layer as the option
 * with the ID. Built by EmiViewModelFactory with "paymentModel".
 */
class InputViewModel(application: Application, params: HashMap<*, *>) : OfferViewModel(application) {
    /**
     * The map must hold a PaymentModel under this key; otherwise the cast throws and the view
     * model is not created.
     */
    private val paymentModel = params["paymentModel"] as PaymentModel
    val paymentType: PaymentType? = paymentModel.paymentOption?.paymentType
    val selectedOption: PaymentOption? = paymentModel.paymentOption
    /**
     * Every branch in this class chooses between UPI ID and wallet phone behaviour by this flag.
     */
    private val isUpi = paymentType == PaymentType.UPI
    private var inputText: String = ""
    /**
     * The trimmed ID last confirmed by showVerified; payWithPhone accepts only this exact value,
     * and an edit to any other text clears it.
     */
    private var verifiedInput: String? = null

    /** The UPI handles offered as chips while no handle is typed. */
    val horizontalItems: ArrayList<String> = arrayListOf("@okhdfcbank", "@okicici", "@oksbi", "@ybl")
    val horizontalList: ArrayList<String> get() = horizontalItems
    /**
     * isHintPending blocks a second hint request until onHintNumberReceived; isHintShown also
     * blocks it when set.
     */
    var isHintShown = false
    var isHintPending = false

    val phoneNumberText = MutableLiveData<String>()
    val walletNameText = MutableLiveData<String>()
    val footerWalletNameText = MutableLiveData<String>()
    val phoneNumberLabelText = MutableLiveData<String>()
    val showWalletFooter = MutableLiveData<Boolean>()
    val walletImageDetails = MutableLiveData<ImageDetails>()
    val inputType = MutableLiveData<Int>()
    val isPayButtonEnabled = MutableLiveData<Boolean>()
    val isVerifyEnabled = MutableLiveData<Boolean>()
    val isVerifying = MutableLiveData<Boolean>()
    val showVerifiedIcon = MutableLiveData<Boolean>()
    val showVerifyNumber = MutableLiveData<Boolean>()
    /** A String: the merchant's colour; an Int: that colour (an error). */
    val strokeColor = MutableLiveData<Any>()
    val isHintRequested = MutableLiveData<Boolean>()
    val verifiedMessage = MutableLiveData<String>()
    val verifiedTextColor = MutableLiveData<Int>()
    val isHintLoading = MutableLiveData<Boolean>()
    val showVerifiedText = MutableLiveData<Boolean>()
    val showGpayMessage = MutableLiveData<Boolean>()
    val updatedPhoneNumber = MutableLiveData<String>()
    val maxPhoneLength = MutableLiveData<Int>()
    val showConsent = MutableLiveData<Boolean>()
    val consentText = MutableLiveData<String?>()
    val consentTextColor = MutableLiveData<Int>()
    val summaryTitle = MutableLiveData<String?>()
    val shakeVerifiedText = MutableLiveData<Boolean>()
    val showHorizontalList = MutableLiveData<Boolean>()
    val cursorPosition = MutableLiveData<Int>()
    val paymentOptionError = MutableLiveData<Boolean>()
    val consentEvent = MutableLiveData<Event<Boolean>>()

    init {
        val context = getApplication<Application>()
        selectedPaymentOption = selectedOption
        walletNameText.value = if (isUpi) context.getString(R.string.payu_pay_by_upi_id) else selectedOption?.bankName
        footerWalletNameText.value = selectedOption?.bankName
        showWalletFooter.value = !isUpi
        phoneNumberLabelText.value = context.getString(if (isUpi) R.string.payu_upi_id else R.string.payu_phone_number)
        walletImageDetails.value = ImageDetails(imageResource = if (isUpi) R.drawable.payu_upi else R.drawable.payu_cards_placeholder)
        // UPI IDs use an email-style text keyboard and up to 100 characters; wallets use the phone
        // keyboard and 10 digits.
        inputType.value = if (isUpi) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS else InputType.TYPE_CLASS_PHONE
        maxPhoneLength.value = if (isUpi) 100 else 10
        // Verify is shown only for UPI; a wallet number is checked locally by PHONE.
        showVerifyNumber.value = isUpi
        isVerifyEnabled.value = false
        isPayButtonEnabled.value = false
        showVerifiedIcon.value = false
        showVerifiedText.value = false
        showGpayMessage.value = false
        showConsent.value = false
        summaryTitle.value = paymentType?.let { Utils.getCustomeNoteDetails(it, SdkUiInitializer.apiLayer?.config?.customNoteDetails) }
    }

    fun setInputText(text: String) {
        inputText = text
        // For a wallet, Pay is enabled while the text is 10 digits starting with 6 to 9:
        // 9876543210 passes, 5876543210 does not.
        if (!isUpi) isPayButtonEnabled.value = PHONE.matches(text)
    }

    fun setPhoneFocused(focused: Boolean) {
        // Requests a number hint only for a wallet, on focus, with the field empty and no hint
        // shown or pending.
        if (!isUpi && focused && inputText.isEmpty() && !isHintShown && !isHintPending) {
            isHintPending = true
            isHintRequested.value = true
        }
    }

    fun onHintNumberReceived(number: String) {
        isHintPending = false
        isHintLoading.value = false
        // Keeps the last ten digits, so +91 98765 43210 becomes 9876543210.
        updatedPhoneNumber.value = number.filter { it.isDigit() }.takeLast(10)
    }

    /** While typing a UPI ID: verifying is possible once it has a handle; an earlier verification no longer holds. */
    fun validateInput(text: String, previousText: String?) {
        // An unchanged text does nothing.
        if (text == previousText) return
        val hasHandle = text.contains('@')
        isVerifyEnabled.value = hasHandle
        // The handle chips show while something is typed but no '@' yet.
        showHorizontalList.value = !hasHandle && text.isNotEmpty()
        // Editing back to the verified ID keeps it verified; any other text drops verification and
        // disables Pay.
        if (text != verifiedInput) {
            verifiedInput = null
            isPayButtonEnabled.value = false
            showVerifiedIcon.value = false
            showVerifiedText.value = false
            strokeColor.value = "primary"
        }
    }

    /** A handle chip appends itself to the name typed. */
    fun onHandleSelected(handle: String) {
        // Replaces any handle already typed: abc@ok plus @ybl gives abc@ybl.
        val name = inputText.substringBefore('@')
        updatedPhoneNumber.value = name + handle
    }

    /** Checks the UPI ID's form (name@handle), then asks the gateway whether it holds the ID; marks it verified only then, or shows why not. */
    fun verifyPhoneNumber(text: String) {
        // The name is 2 to 256 letters, digits, dots, hyphens or underscores, then an '@', then a
        // handle of 2 to 64 letters: ab@ybl passes, a@ybl and ab@ok1 do not. A malformed ID is
        // marked invalid without calling the API.
        if (!VPA.matches(text.trim())) return showVerified(text, false)
        isVerifying.value = true
        // The gateway checks the trimmed ID; its answer is shown against the text as typed.
        SdkUiInitializer.apiLayer?.verifyEligibilityAPI(UPIOption().apply { vpa = text.trim() }, object : OnVerifyEligibilityListener {
            override fun onEligibilityResult(isEligible: Boolean, errorMessage: String?) {
                isVerifying.value = false
                showVerified(text, isEligible)
            }
        })
    }

    private fun showVerified(text: String, valid: Boolean) {
        val context = getApplication<Application>()
        showVerifiedText.value = true
        showVerifiedIcon.value = valid
        isPayButtonEnabled.value = valid
        // Stored trimmed, matching the trimmed value payWithPhone compares.
        verifiedInput = if (valid) text.trim() else null
        verifiedMessage.value = context.getString(if (valid) R.string.payu_upi_id_verified else R.string.payu_invalid_upi_id)
        verifiedTextColor.value = if (valid) R.color.payu_color_34A853 else R.color.payu_error
        // A valid ID restores the primary stroke; an invalid one turns it to the error colour and
        // shakes the message.
        if (valid) strokeColor.value = "primary" else {
            strokeColor.value = R.color.payu_error
            shakeVerifiedText.value = true
        }
    }

    /** Pays with the verified UPI ID (or the phone number) through the API layer. */
    fun payWithPhone(text: String) {
        val option = selectedOption
        val apiLayer = SdkUiInitializer.apiLayer
        if (option == null || apiLayer == null) {
            paymentOptionError.value = true
            return
        }
        val value = text.trim()
        // UPI needs the exact verified ID; a wallet needs a valid phone number.
        if (isUpi && value != verifiedInput || !isUpi && !PHONE.matches(value)) {
            paymentOptionError.value = true
            return
        }
        // Copies the option's otherParams, or starts empty when they are not a map, so the
        // selected option itself is left unchanged.
        val params = HashMap(option.otherParams as? Map<String, Any?> ?: emptyMap())
        params[if (isUpi) "vpa" else "phone"] = value
        // A new option carries the value: a UPIOption with vpa for UPI, a plain PaymentOption for
        // a wallet, plus the original's bank, type, charge and gst.
        val paid = (if (isUpi) UPIOption().apply { vpa = value } else PaymentOption()).apply {
            bankName = option.bankName
            paymentType = option.paymentType
            additionalCharge = option.additionalCharge
            gst = option.gst
            otherParams = params
        }
        // Keeps the current flow state and builds the toolbar from the option's additional charge.
        apiLayer.updatePaymentState(PaymentModel(paid, paymentModel.paymentFlowState),
            ViewUtils.getToolbar(getApplication(), option.additionalCharge))
    }

    companion object {
        private val VPA = Regex("^[A-Za-z0-9.\\-_]{2,256}@[A-Za-z]{2,64}$")
        private val PHONE = Regex("^[6-9]\\d{9}$")
    }
}
