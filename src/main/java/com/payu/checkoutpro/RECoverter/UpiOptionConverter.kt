/*
 * Builds a one-element list holding a UPIOption from a saved quick-pay entry, taking the VPA from
 * pgDetails and the bank name from the title text before its single dash.
 */
package com.payu.checkoutpro.RECoverter

import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.india.Model.QuickPay.QuickPaySavedOption

internal object UpiOptionConverter {
    fun convert(quickPaySavedOption: QuickPaySavedOption): ArrayList<PaymentOption> {
        val upiOption = UPIOption()
        val paymentOptions = ArrayList<PaymentOption>()
        val splitTitle = quickPaySavedOption.pgTitle?.split("-")
        if (splitTitle?.size == 2) {
            upiOption.bankName = splitTitle[0]
        }
        var bankCode = upiOption.bankName
        // Only the exact name GooglePay is rewritten; any other name, or null when the title does
        // not split into two parts, becomes the bank code unchanged.
        if (bankCode == "GooglePay") {
            bankCode = "google_pay"
        }
        val otherParams = HashMap<String, Any?>()
        otherParams["pg"] = "upi"
        otherParams["bankCode"] = bankCode
        upiOption.otherParams = otherParams
        upiOption.isBankDown = !quickPaySavedOption.isPgUP
        upiOption.paymentType = PaymentType.UPI
        upiOption.vpa = quickPaySavedOption.pgDetails
        paymentOptions.add(upiOption)
        return paymentOptions
    }
}
