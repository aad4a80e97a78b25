/*
 * Turns checkout events into debug log lines. Every public logger builds a map of its fields and
 * calls logData. logData nests the map under "data" beside the event name in one JSON object and
 * logs it under a single tag. getCTANameValueForPaymentType turns a payment type into a tile label
 * for the ctaName field.
 */
package com.payu.ui.model.utils

import android.content.Context
import android.util.Log
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import org.json.JSONObject

/** The checkout's analytics events, written to the log as one JSON object each. */
object AnalyticsUtils {
    private const val TAG = "PayUCheckoutAnalytics"

    fun logData(context: Context, eventName: String, data: HashMap<String, Any?>) {
        // For example, logCheckoutL1CTAClickEvent(ctx, "Cards", "L1") logs an object with "event"
        // set to "L1 CTA Click" and "data" holding ctaName and section. The order of keys inside
        // data follows HashMap iteration and is not fixed.
        Log.d(TAG, JSONObject().put("event", eventName).put("data", JSONObject(data as Map<*, *>)).toString())
    }

    fun logCheckoutL1CTAClickEvent(context: Context, ctaName: String, section: String) =
        logData(context, "L1 CTA Click", hashMapOf("ctaName" to ctaName, "section" to section))

    fun logCheckoutScreenLoadedEvent(context: Context, loadTime: Long?) =
        logData(context, "Checkout Screen Loaded", hashMapOf("loadTime" to loadTime))

    fun logGvDataShown(context: Context, eventName: String, lastIndex: Int, tokenPresent: Boolean, unlockHidden: Boolean, savedCount: Int) =
        logData(context, eventName, hashMapOf("lastIndex" to lastIndex, "tokenPresent" to tokenPresent,
            "unlockHidden" to unlockHidden, "savedCount" to savedCount))

    /**
     * Same fields as logGvDataShown, logged under the given name with a fixed suffix appended.
     * Note the parameter order differs: savedCount comes before unlockHidden and tokenPresent.
     */
    fun logGVDataForKibana(context: Context, eventName: String, lastIndex: Int, savedCount: Int, unlockHidden: Boolean, tokenPresent: Boolean) =
        logData(context, "$eventName (Kibana)", hashMapOf("lastIndex" to lastIndex, "tokenPresent" to tokenPresent,
            "unlockHidden" to unlockHidden, "savedCount" to savedCount))

    fun logCardsL2ClickEvents(context: Context, ctaName: String, isOfferApplied: Boolean) =
        logData(context, "Cards L2 Click", hashMapOf("ctaName" to ctaName, "isOfferApplied" to isOfferApplied))

    /**
     * Only the enum's name is logged, e.g. "CARD" for PaymentType.CARD.
     */
    fun logManageCard(context: Context, eventName: String, paymentType: PaymentType) =
        logData(context, eventName, hashMapOf("paymentType" to paymentType.name))

    fun logL2ClickEvents(context: Context, paymentType: PaymentType, ctaName: String) =
        logData(context, "L2 Click", hashMapOf("paymentType" to paymentType.name, "ctaName" to ctaName))

    /**
     * An option without a payment type logs a null paymentType in the map.
     */
    fun logMakePaymentEvent(context: Context, paymentOption: PaymentOption, screen: String, source: String) =
        logData(context, "Make Payment", hashMapOf("paymentType" to paymentOption.paymentType?.name,
            "bankName" to paymentOption.bankName, "screen" to screen, "source" to source))

    /** The CTA name of a payment type's tile; null for a type that has no tile. */
    fun getCTANameValueForPaymentType(paymentType: PaymentType): String? = when (paymentType) {
        PaymentType.CARD -> "Cards"
        PaymentType.NB -> "Net Banking"
        PaymentType.WALLET -> "Wallets"
        PaymentType.UPI -> "UPI"
        PaymentType.EMI -> "EMI"
        PaymentType.BNPL -> "Pay Later"
        else -> null
    }

    fun logTilesData(context: Context, ctaName: String, eventName: String, gvTokenPresent: Boolean, position: Int) =
        logData(context, eventName, hashMapOf("ctaName" to ctaName, "tokenPresent" to gvTokenPresent, "position" to position))

    /**
     * Same fields as logTilesData under the suffixed name, but position comes before
     * gvTokenPresent in the parameters, so positional calls must not be copied across.
     */
    fun logTilesDataForKibana(context: Context, ctaName: String, eventName: String, position: Int, gvTokenPresent: Boolean) =
        logData(context, "$eventName (Kibana)", hashMapOf("ctaName" to ctaName, "position" to position, "tokenPresent" to gvTokenPresent))
}
