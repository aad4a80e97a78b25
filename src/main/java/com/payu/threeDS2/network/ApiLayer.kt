/*
 * Runs one 3DS2 payment. The constructor copies the payment's identity into SdkConfig.
 * initialise3DSService sets up the shared 3DS2 service, and extractDeviceDetails creates a
 * transaction on it and stores that transaction in ThreeDS2SdkManager. Steps needing a hash go
 * through callback.generateHash and continue in their listener. The synchronous steps return
 * Result instead of throwing. clean closes the stored transaction.
 */
package com.payu.threeDS2.network

import android.app.Activity
import com.payu.paymentparamhelper.HashCommand
import com.payu.paymentparamhelper.HashStringHelper
import com.payu.paymentparamhelper.PaymentParams
import com.payu.paymentparamhelper.PaymentPostParams
import com.payu.threeDS2.config.GatewayUrl
import com.payu.threeDS2.config.PayU3DS2Config
import com.payu.threeDS2.config.SdkConfig
import com.payu.threeDS2.utils.PayUAnalyticsLogger
import com.payu.threeDS2.utils.ThreeDS2SdkManager
import com.payu.threeDS2.utils.ThreeDsMapper.toButtonTextCase
import com.payu.threeDS2.utils.ThreeDsMapper.toDeviceWarnings
import com.payu.threeDS2.utils.ThreeDsMapper.toFontType
import com.payu.threedsbase.data.CardData
import com.payu.threedsbase.data.PArqResponse
import com.payu.threedsbase.data.apiRequest.CardBinInfoRequest
import com.payu.threedsbase.interfaces.listeners.FallbackPostDataListener
import com.payu.threedsbase.interfaces.listeners.PayU3DS2Callback
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import com.wibmo.threeds2.sdk.cfg.UiCustomization
import org.json.JSONObject

/**
 * One 3DS2 payment: the BIN lookup, the device's authentication data, the _payment request and its
 * authorisation (or, for authentication only, the authentication data).
 */
class ApiLayer(var activity: Activity?, val config: PayU3DS2Config, val paymentParams: PaymentParams) {

    /** status 0 is success; result holds the step's data, errorMessage says why it failed. */
    class Result(val status: Int, val result: Any? = null, val errorMessage: String? = null)

    /**
     * Read from config on each access, so changes after construction count here.
     * SdkConfig.isAuthOnlyFlow keeps the value seen at construction.
     */
    val isFallbackAllowed: Boolean get() = config.isFallbackAllowed
    val isAuthenticationOnly: Boolean get() = config.isAuthenticationOnly

    init {
        SdkConfig.key = paymentParams.key
        // Both fields take paymentParams.key.
        SdkConfig.merchantKey = paymentParams.key
        SdkConfig.transactionId = paymentParams.txnId
        SdkConfig.isAuthOnlyFlow = config.isAuthenticationOnly
        // Cleared so that, until it is set again, authorizePayment's authentication-only branch
        // uses "" as the reference.
        SdkConfig.referenceId = null
    }

    fun getBinInfo(request: CardBinInfoRequest, callback: PayU3DS2Callback) {
        // A new BinInfoApi on every call; its answer goes to the callback.
        BinInfoApi(this).requestBinInfo(request, callback)
    }

    /**
     * Any exception becomes status 1, with its message or a fixed fallback text.
     */
    fun initialise3DSService(activity: Activity): Result = try {
        // Replaced so logData logs through the latest activity.
        this.activity = activity
        val uiCustomization = UiCustomization().apply {
            fontType = config.fontName.toFontType()
            buttonTextTransform = config.buttonTextCase.toButtonTextCase()
        }
        ThreeDS2SdkManager.service.initialize(activity, uiCustomization)
        // On success, the device warnings are mapped into the Result.
        Result(0, ThreeDS2SdkManager.service.getWarnings().toDeviceWarnings())
    } catch (e: Exception) {
        Result(1, null, e.message ?: "3DS2 SDK initialisation failed")
    }

    fun extractDeviceDetails(cardData: CardData): Result = try {
        val transaction = ThreeDS2SdkManager.service.createTransaction(cardData.cardScheme, cardData.messageVersion)
        // Stored in the shared manager so clean can close it; a later call replaces it.
        ThreeDS2SdkManager.transaction = transaction
        val parameters = transaction.getAuthenticationRequestParameters()
        val arq = PArqResponse().apply {
            sdkTransID = parameters.sdkTransactionID
            sdkAppID = parameters.sdkAppID
            sdkReferenceNumber = parameters.sdkReferenceNumber
            sdkEphemPubKey = parameters.sdkEphemeralPublicKey
            deviceData = parameters.deviceData
            messageVersion = parameters.messageVersion
            warnings = ThreeDS2SdkManager.service.getWarnings().toDeviceWarnings()
        }
        // The ARQ fields are written into paymentParams as JSON; generateFallbackPostData sets
        // this back to null.
        paymentParams.threeDS2RequestData = JSONObject()
            .put("sdkTransID", arq.sdkTransID).put("sdkAppID", arq.sdkAppID)
            .put("sdkReferenceNumber", arq.sdkReferenceNumber).put("sdkEphemPubKey", arq.sdkEphemPubKey)
            .put("deviceData", arq.deviceData).put("messageVersion", arq.messageVersion).toString()
        Result(0, arq)
    } catch (e: Exception) {
        Result(1, null, e.message ?: "Device details could not be read")
    }

    /** Asks the host for the payment hash; PaymentHashListener then posts _payment. */
    fun initiatePayment(callback: PayU3DS2Callback) {
        callback.generateHash(
            HashStringHelper().getPaymentHashString(paymentParams),
            PaymentHashListener(callback, ApiRequestHandler(this), paymentParams)
        )
    }

    /**
     * For a card that can't take the 3DS2 flow: asks the host for the payment hash and hands the
     * plain _payment post data (for the bank's web page) to the listener.
     */
    fun generateFallbackPostData(callback: PayU3DS2Callback, listener: FallbackPostDataListener) {
        callback.generateHash(HashStringHelper().getPaymentHashString(paymentParams), object : PayUHashGeneratedListener {
            override fun onHashGenerated(map: HashMap<String, String>) {
                // The hash is looked up under PaymentHash's name. A missing or empty hash ends the
                // step with error 105.
                val hash = map[HashCommand.PaymentHash.hashName]
                if (hash.isNullOrEmpty()) return callback.onError(105, "Hash cannot be null")
                paymentParams.hash = hash
                paymentParams.threeDS2RequestData = null
                // Built with the mode "CC". A status of ERROR, in any case, goes to onError with
                // code and result; anything else passes result to the listener.
                val postData = PaymentPostParams(paymentParams, "CC").paymentPostParams
                if (postData.status.equals("ERROR", true)) callback.onError(postData.code, postData.result)
                else listener.onFallbackPostDataGenerated(postData.result)
            }
        })
    }

    /**
     * resolve returns non-null for a non-null input, so the assertion always holds.
     */
    fun paymentUrl(): String = GatewayUrl.resolve(
        if (config.isProduction) "https://secure.gateway.example/_payment" else "https://test.gateway.example/_payment")!!

    /** Authorises the authenticated payment, or, for authentication only, fetches its result. */
    fun authorizePayment(callback: PayU3DS2Callback) {
        if (isAuthenticationOnly) {
            val context = ApiRequestContext(this)
            // Falls back to "" when no reference is set for this payment.
            val referenceId = SdkConfig.referenceId ?: ""
            // Hashes "referenceId|dateTime" under the key; e.g. "R1" with time T gives "R1|T". The
            // listener gets the same context, so it holds the dateTime that was hashed.
            callback.generateHash(
                HashStringHelper().getHashString(paymentParams.key ?: "", HashCommand.AuthenticatePaymentHash, "$referenceId|${context.dateTime}"),
                AuthenticatePaymentHashListener(callback, context, referenceId)
            )
        } else {
            val validator = PaymentParamsValidator(this)
            val error = validator.validate(paymentParams)
            // A validation error is reported and no hash is requested.
            if (error.errorCode != null) {
                callback.onError(error.errorCode!!, error.errorMessage ?: "")
                return
            }
            // The authorise hash is taken over the txnId under the merchant key.
            callback.generateHash(
                HashStringHelper().getHashString(paymentParams.key!!, HashCommand.AuthorizePaymentHash, paymentParams.txnId!!),
                AuthorizePaymentHashListener(callback, validator, paymentParams)
            )
        }
    }

    fun logData(key: String, message: String) {
        // Events are dropped while no activity is set.
        activity?.let { PayUAnalyticsLogger.logEvent(it, key, message) }
    }

    /** Ends the payment: closes its 3DS2 transaction. */
    fun clean() {
        // Closed and then cleared, so a second clean does nothing.
        ThreeDS2SdkManager.transaction?.close()
        ThreeDS2SdkManager.transaction = null
    }
}
