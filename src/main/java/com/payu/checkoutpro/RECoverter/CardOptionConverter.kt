/*
 * Turns one saved quick-pay entry into a one-element list holding a SavedCardOption, filled with
 * the bank name and card number from the title, the availability, card type and scheme, the token
 * and the user credential. The card type comes from CardType.valueOf on the upper-cased payment
 * type, so a value that names no constant throws IllegalArgumentException.
 */
package com.payu.checkoutpro.RECoverter

import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardType
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.checkoutpro.utils.PaymentHelper
import com.payu.india.Model.QuickPay.QuickPaySavedOption

internal object CardOptionConverter {
    fun convert(quickPaySavedOption: QuickPaySavedOption): ArrayList<PaymentOption> {
        val savedCardOption = SavedCardOption()
        val paymentOptions = ArrayList<PaymentOption>()
        // pgTitle is "<bank name>-<card number>"
        val splitTitle = quickPaySavedOption.pgTitle?.split("-")
        // A null title, or one that does not split into exactly two parts, leaves cardNumber and
        // bankName unset, and otherParams then receives that unset bank name.
        if (splitTitle?.size == 2) {
            savedCardOption.cardNumber = splitTitle[1]
            savedCardOption.bankName = splitTitle[0]
        }
        savedCardOption.isBankDown = !quickPaySavedOption.isPgUP
        val cardBinInfo = CardBinInfo()
        cardBinInfo.cardType =
            CardType.valueOf(quickPaySavedOption.paymentType.uppercase())
        cardBinInfo.cardScheme =
            PaymentHelper.cardScheme(quickPaySavedOption.ibiboCode)
        savedCardOption.cardBinInfo = cardBinInfo
        savedCardOption.cardToken = quickPaySavedOption.pgDetails
        savedCardOption.isTokenTxn = quickPaySavedOption.isTokenTxn
        savedCardOption.paymentType = PaymentType.CARD
        savedCardOption.otherParams =
            PaymentHelper.otherParams("cc", savedCardOption.bankName)
        savedCardOption.userCredential = quickPaySavedOption.userCredential
        paymentOptions.add(savedCardOption)
        return paymentOptions
    }
}
