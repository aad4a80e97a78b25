/*
 * Holds the card form's state as LiveData that VerifyErrorHandler and EmiTenureHandler observe.
 * validateCard parses and checks the typed fields, then either builds a CARD option or publishes
 * the message of the first failing check. For EMI, emiCard then turns that option into an EMI
 * payment using the tenure stored by onEmiTenureSelected, so a tenure must be picked before
 * paying.
 */
package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.CardOption
import com.payu.base.models.EMIOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.view.fragments.CardsFragment
import java.util.Calendar

/**
 * The card-entry screen's state: the checks of the card entered (the error shown by
 * VerifyErrorHandler) and the EMI tenure field (EmiTenureHandler) for cards paid in instalments.
 */
class CardBaseViewModel(application: Application) : AndroidViewModel(application) {
    val verifyErrorMessage = MutableLiveData<String?>()
    val bottomSheetLayoutId = MutableLiveData<Int>()
    val emiTenureFocused = MutableLiveData<Boolean>()
    val emiTenureDisabled = MutableLiveData<Boolean>()
    val emiTenureHintText = MutableLiveData<String?>()
    val emiTenureText = MutableLiveData<String?>()
    val emiTenureInfo = MutableLiveData<String?>()
    val emiTenureList = MutableLiveData<ArrayList<EMIOption>>()
    val showEmiTenureHint = MutableLiveData<Boolean>()
    val showEmiStatus = MutableLiveData<Boolean>()
    val emiErrorMessage = MutableLiveData<String?>()

    /** The tenure field tapped: its sheet opens when there are tenures to pick, else the field says why not. */
    fun onEmiTenureClicked() {
        val context = getApplication<Application>()
        // An empty or unset list shows the no-tenures error and hides the hint; otherwise the
        // error clears and the field prompts for a selection.
        if (emiTenureList.value.isNullOrEmpty()) {
            emiErrorMessage.value = context.getString(R.string.payu_no_emi_tenures)
            showEmiTenureHint.value = false
        } else {
            emiErrorMessage.value = null
            emiTenureText.value = context.getString(R.string.payu_select_installment)
        }
    }

    /** The EMI tenure picked in the tenure sheet. */
    var selectedTenure: EMIOption? = null
        private set

    fun onEmiTenureSelected(tenure: EMIOption) {
        // Stored for emiCard; the field shows the tenure's bankName and any earlier error clears.
        selectedTenure = tenure
        emiTenureText.value = tenure.bankName
        emiErrorMessage.value = null
    }

    /** The card paid in instalments at the bank with the tenure picked (its otherParams name the tenure); null and the field says so when none is. */
    fun emiCard(card: CardOption, bank: EMIOption): CardOption? {
        val tenure = selectedTenure
        if (tenure == null) {
            emiErrorMessage.value = getApplication<Application>().getString(R.string.payu_select_installment)
            return null
        }
        // Mutates and returns the same CardOption rather than a copy.
        return card.apply {
            paymentType = PaymentType.EMI
            bankName = bank.bankName
            otherParams = tenure.otherParams
        }
    }

    /** The card entered, when it passes the checks (Luhn, a month not past, a 3 or 4 digit CVV); else null and the error shown. */
    fun validateCard(numberText: String, expiryText: String, cvvText: String): CardOption? {
        // Spaces are dropped, so 4111 1111 1111 1111 is checked as sixteen digits.
        val number = numberText.replace(" ", "")
        val expiry = Regex("^(\\d{2})/(\\d{2})$").find(expiryText.trim())
        // An expiry not in MM/YY form gives month 0, which fails the range check below; YY is read
        // as 20YY.
        val month = expiry?.groupValues?.get(1)?.toInt() ?: 0
        val year = 2000 + (expiry?.groupValues?.get(2)?.toInt() ?: 0)
        val now = Calendar.getInstance()
        // Only the first failing check is reported, in this order: number, then expiry, then CVV.
        val error = when {
            !CardsFragment.isValidCardNumber(number) -> R.string.payu_invalid_card_number
            // Months are compared as year*12+month, and Calendar.MONTH is zero-based, hence the
            // +1; a card is still valid during its expiry month and fails from the next month on.
            month !in 1..12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 -> R.string.payu_invalid_expiry
            // The CVV is not trimmed, so surrounding spaces fail this check.
            !Regex("^\\d{3,4}$").matches(cvvText) -> R.string.payu_invalid_cvv
            else -> null
        }
        // A passing card sets the message to null, clearing any error from an earlier attempt.
        verifyErrorMessage.value = error?.let { getApplication<Application>().getString(it) }
        if (error != null) return null
        return CardOption().apply {
            cardNumber = number
            expiryMonth = month
            expiryYear = year
            cvv = cvvText
            paymentType = PaymentType.CARD
        }
    }
}
