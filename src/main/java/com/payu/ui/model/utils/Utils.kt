/*
 * Shared helpers for the checkout screens, including amount formatting with English grouping and
 * two decimals, and card numbers grouped for display. Offer checks read the picked and selected
 * offers in InternalConfig. Option lookups read the "bankCode" and "topBank" entries of
 * otherParams. The global vault's token lives in private shared preferences. setNetBankingBanks
 * must run before getTopBankList and getOtherBanksList, which return empty lists until it does.
 */
package com.payu.ui.model.utils

import android.content.Context
import com.payu.base.models.CardScheme
import com.payu.base.models.CustomNote
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.UPIOption
import com.payu.ui.SdkUiInitializer
import com.payu.base.models.PaymentType
import com.payu.ui.R
import java.util.Locale

/**
 * The object holds netBankingBanks for the whole process, so the list carries over between
 * checkouts until set again.
 */
object Utils {

    /** 1234.5 as "1,234.50"; no amount as "0.00". */
    fun getFormattedAmountValue(amount: Double?): String = String.format(Locale.ENGLISH, "%,.2f", amount ?: 0.0)

    /** The amount in the given text (by default "₹%1\$s"). */
    fun getFormattedAmount(amount: Double, context: Context, stringRes: Int = R.string.payu_amount_text): String =
        context.getString(stringRes, getFormattedAmountValue(amount))

    /**
     * Name of the private preference file holding userToken and phoneNumber; both are read and
     * cleared together.
     */
    private const val GLOBAL_VAULT_PREFS = "payu_global_vault"

    /** The value under key in a payment option's other params (null when absent). */
    fun getValueFromPaymentOption(key: String, otherParams: HashMap<String, Any?>?): Any? = otherParams?.get(key)

    /** The offer category of a payment mode code: cards, net banking, UPI, wallets, EMI. */
    fun getCategoryForOffer(paymentMode: String?): String? = when (paymentMode?.uppercase(Locale.ENGLISH)) {
        // Codes are compared upper-cased: "cc" or "dc" give "CARD", and "cash" gives "WALLET". Any
        // other code, such as "nb", comes back upper-cased as "NB".
        null -> null
        "CC", "DC", "CARD" -> "CARD"
        "CASH", "WALLET" -> "WALLET"
        else -> paymentMode.uppercase(Locale.ENGLISH)
    }

    /** The global vault's stored user token and the phone number shown for it. */
    fun getGlobalVaultStoredUserToken(context: Context): Pair<String?, String?> {
        val prefs = context.getSharedPreferences(GLOBAL_VAULT_PREFS, Context.MODE_PRIVATE)
        // Each value is null when never stored or after clearGlobalVaultStoredUserToken.
        return Pair(prefs.getString("userToken", null), prefs.getString("phoneNumber", null))
    }

    fun clearGlobalVaultStoredUserToken(context: Context) {
        // clear() wipes the whole file, token and phone number alike; apply() writes in the
        // background and returns at once.
        context.getSharedPreferences(GLOBAL_VAULT_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /** Whether the offer the user picked can apply to the payment type (offers name no types here, so any picked offer can). */
    fun isOfferAvailableInPaymentType(type: PaymentType): Boolean = InternalConfig.userSelectedOfferInfo != null

    /** A card number for display: masked digits as "X", in groups of four (AMEX: 4-6-5). */
    fun getFormattedString(cardNumber: String, cardScheme: CardScheme?): String {
        // Spaces are removed first, so spaced and unspaced input format alike.
        val digits = cardNumber.replace(" ", "")
        // Without AMEX, the group count is the length divided by four, rounded up: 16 digits give
        // four groups, and 19 give five (4-4-4-4-3). AMEX always uses 4-6-5, so only the first 15
        // digits appear.
        val groups = if (cardScheme == CardScheme.AMEX) listOf(4, 6, 5) else List((digits.length + 3) / 4) { 4 }
        val out = StringBuilder()
        var start = 0
        for (size in groups) {
            // A short number stops early: 10 AMEX digits come out as 4 then 6, with no third
            // group.
            if (start >= digits.length) break
            if (out.isNotEmpty()) out.append(' ')
            out.append(digits, start, minOf(start + size, digits.length))
            start += size
        }
        // Lower-case masking becomes "X": "xxxxxxxxxxxx1234" shows as "XXXX XXXX XXXX 1234".
        return out.toString().uppercase(Locale.ENGLISH)
    }

    /** The merchant's note for the payment type, if one names it. */
    fun getCustomeNoteDetails(paymentType: PaymentType, customNotes: ArrayList<CustomNote>?): String? =
        customNotes?.firstOrNull { it.custom_note_category?.contains(paymentType) == true }?.custom_note

    /** The net-banking banks of the checkout, split by the gateway's top-bank flag. */
    private var netBankingBanks: List<PaymentOption> = emptyList()

    /**
     * Replaces the list as a whole; both split getters filter it anew on every call.
     */
    fun setNetBankingBanks(banks: List<PaymentOption>) {
        netBankingBanks = banks
    }

    /**
     * Only a Boolean true under "topBank" counts. A missing key, the text "true", or otherParams
     * that isn't a HashMap all make a bank non-top.
     */
    private fun isTopBank(option: PaymentOption) = getValueFromPaymentOption("topBank", option.otherParams as? HashMap<String, Any?>) == true

    /**
     * The two getters partition the banks: each bank is in exactly one list, in the stored order.
     */
    fun getTopBankList(): ArrayList<PaymentOption> = ArrayList(netBankingBanks.filter { isTopBank(it) })

    fun getOtherBanksList(): ArrayList<PaymentOption> = ArrayList(netBankingBanks.filterNot { isTopBank(it) })

    /** An amount in text as "1,234.50"; no amount (or not a number) as null. */
    fun formatAmount(amount: String?): String? = amount?.toDoubleOrNull()?.let { getFormattedAmountValue(it) }

    /** The UPI collect option (pay by UPI ID) among the options. */
    fun getUpiCollectPaymentOption(options: ArrayList<PaymentOption>): PaymentOption? =
        options.firstOrNull { it is UPIOption && getValueFromPaymentOption("bankCode", it.otherParams as? HashMap<String, Any?>) == "UPI" }

    /** Whether an option with the bank code is among the options. */
    fun isPaymentOptionAvailable(options: ArrayList<PaymentOption>, bankCode: String): Boolean =
        options.any { getValueFromPaymentOption("bankCode", it.otherParams as? HashMap<String, Any?>) == bankCode }

    fun getPaymentModel(paymentOption: PaymentOption, paymentFlowState: PaymentFlowState?): PaymentModel =
        PaymentModel(paymentOption, paymentFlowState)

    /** A standing-instruction (recurring) payment: the merchant's params carry SI details. */
    fun isSiTxn(): Boolean = SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams != null

    /** An e-mandate (net-banking standing instruction). */
    fun isEnachPayment(paymentType: PaymentType?): Boolean = paymentType == PaymentType.NB && isSiTxn()

    /**
     * Either offer source counts here, unlike isOfferAvailableInPaymentType, which looks only at
     * the user-picked offer.
     */
    fun isOfferSelected(): Boolean = InternalConfig.selectedOfferInfo != null || InternalConfig.userSelectedOfferInfo != null

    /** Whether one of the selected offers can apply (offers name no banks or types here, so any selected one can). */
    fun isOfferAvailable(bankCode: String, paymentType: PaymentType): Boolean =
        InternalConfig.selectedOfferInfo?.offerMap?.isNotEmpty() == true
}
