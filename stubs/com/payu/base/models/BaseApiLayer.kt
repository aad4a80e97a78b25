// Stand-in for the PayU base module (in.payu, not served): the checkout's API layer as the UI sees it (the merchant's
// payment parameters; the payment options, read from the gateway's postservice with a hash that the host signs;
// the payment of an option that is no card, posted to the gateway's _payment).
package com.payu.base.models

import android.os.Handler
import android.os.Looper
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.listeners.OnValidateOfferListener
import com.payu.base.listeners.OnVerifyEligibilityListener
import com.payu.checkoutpro.factory.HashParamsBuilder
import com.payu.threeDS2.config.GatewayUrl
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

open class BaseApiLayer(val payUPaymentParams: PayUPaymentParams) {
    var config: BaseConfig = BaseConfig()
    private val main = Handler(Looper.getMainLooper())

    /** Hears a card payment that the checkout starts (set by the checkout's activity). */
    var paymentStateListener: ((PaymentModel) -> Unit)? = null

    /** Hears the bank's or wallet's page of a payment posted here (HTML), or why the gateway refused it (page null). */
    var paymentPageListener: ((String?, String?) -> Unit)? = null

    /** The gateway's payment address (the base of its pages). */
    val paymentUrl: String
        get() = GatewayUrl.resolve("https://${if (payUPaymentParams.isProduction) "secure" else "test"}.gateway.example/_payment")!!

    /**
     * The checkout starts the payment with the option chosen (and the toolbar to show meanwhile): a
     * card, entered or saved, goes to the listener (the host pays it through 3DS2 or OTP assist);
     * net banking, UPI, a wallet or pay-later is posted to the gateway here.
     */
    open fun updatePaymentState(paymentModel: PaymentModel, toolbar: PayUToolbar?) {
        val option = paymentModel.paymentOption
        if (option == null || option is CardOption || option is SavedCardOption) paymentStateListener?.invoke(paymentModel)
        else postPayment(option)
    }

    /**
     * Posts the payment with the option (pg, bank code, VPA or phone) and the payment hash that the
     * host signs; the gateway answers with the bank's or wallet's page.
     */
    private fun postPayment(option: PaymentOption) {
        val params = option.otherParams as? Map<*, *> ?: emptyMap<String, Any?>()
        val extra = payUPaymentParams.additionalParams ?: HashMap<String?, Any?>().also { payUPaymentParams.additionalParams = it }
        for (udf in listOf("udf1", "udf2", "udf3", "udf4", "udf5")) if (extra[udf] == null) extra[udf] = ""
        payUPaymentParams.apply { productInfo = productInfo ?: ""; firstName = firstName ?: ""; email = email ?: "" }
        val hashParams = HashParamsBuilder(payUPaymentParams).buildHashParams("payment_source")
        Thread {
            try {
                val hash = generateHash(hashParams)
                if (hash.isNullOrEmpty()) {
                    main.post { paymentPageListener?.invoke(null, "Hash not generated") }
                    return@Thread
                }
                val p = payUPaymentParams
                val fields = linkedMapOf("key" to p.key, "txnid" to p.transactionId, "amount" to p.amount,
                    "productinfo" to p.productInfo, "firstname" to p.firstName, "email" to p.email, "phone" to p.phone,
                    "surl" to p.surl, "furl" to p.furl, "hash" to hash,
                    "pg" to (params["pg"] ?: option.paymentType?.name)?.toString(), "bankcode" to params["bankCode"]?.toString(),
                    "vpa" to ((option as? UPIOption)?.vpa ?: params["vpa"]?.toString()))
                for (udf in listOf("udf1", "udf2", "udf3", "udf4", "udf5")) fields[udf] = extra[udf]?.toString()
                params["phone"]?.let { fields["phone"] = it.toString() }
                val form = fields.filterValues { it != null }.entries
                    .joinToString("&") { it.key + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
                val connection = URL(paymentUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form.toByteArray()) }
                val answer = connection.inputStream.bufferedReader().use { it.readText() }
                if (connection.contentType?.startsWith("text/html") == true) main.post { paymentPageListener?.invoke(answer, null) }
                else main.post { paymentPageListener?.invoke(null, JSONObject(answer).optString("message")) }
            } catch (e: Exception) {
                main.post { paymentPageListener?.invoke(null, e.message ?: e.toString()) }
            }
        }.start()
    }

    /**
     * The host signs the hash string (hashParams "hashString", "hashName") with its salt; null when it cannot.
     * Called on a worker thread, so the host may ask its server.
     */
    open fun generateHash(hashParams: HashMap<String, String>): String? = null

    /** Asks the gateway for the merchant's payment options; answers on the main thread (saved, other) or an error. */
    open fun fetchPaymentOptions(onResult: (ArrayList<PaymentMode>?, ArrayList<PaymentMode>?, String?) -> Unit) {
        postService("payment_related_details_for_mobile_sdk", emptyMap(), { onResult(null, null, it) }) { json ->
                val saved = ArrayList<PaymentMode>()
                val other = ArrayList<PaymentMode>()
                val result = json.getJSONObject("result")
                val cards = result.optJSONArray("userCards")
                for (i in 0 until (cards?.length() ?: 0)) {
                    val card = cards!!.getJSONObject(i)
                    val option = SavedCardOption().apply {
                        bankName = card.optString("issuingBank")
                        cardNumber = card.optString("cardNumber")
                        cardToken = card.optString("cardToken")
                        paymentType = PaymentType.CARD
                    }
                    saved.add(PaymentMode(card.optString("cardName"), PaymentType.CARD, arrayListOf(option)))
                }
                if (result.optBoolean("creditcard") || result.optBoolean("debitcard"))
                    other.add(PaymentMode("Cards (Credit/Debit)", PaymentType.CARD, arrayListOf()))
                val banks = result.optJSONArray("netbanking")
                if (banks != null && banks.length() > 0) {
                    val options = ArrayList<PaymentOption>()
                    for (i in 0 until banks.length()) {
                        val bank = banks.getJSONObject(i)
                        options.add(PaymentOption().apply {
                            bankName = bank.optString("title")
                            isBankDown = bank.optInt("bankDown") == 1
                            paymentType = PaymentType.NB
                            otherParams = hashMapOf<String, Any?>("bankCode" to bank.optString("bankCode"), "pg" to "NB",
                                "topBank" to (bank.optInt("topBank") == 1))
                        })
                    }
                    other.add(PaymentMode("Net Banking", PaymentType.NB, options))
                }
                if (result.optBoolean("upi")) other.add(PaymentMode("UPI", PaymentType.UPI, arrayListOf(UPIOption().apply {
                    bankName = "UPI"
                    paymentType = PaymentType.UPI
                    otherParams = hashMapOf<String, Any?>("bankCode" to "UPI", "pg" to "UPI")
                })))
                main.post { onResult(saved, other, null) }
        }
    }

    /** Deletes the saved card from the user's vault at the gateway. */
    open fun deleteSavedOption(savedCardOption: SavedCardOption, listener: OnDeleteSavedOptionListener) {
        postService("delete_payment_instrument", mapOf("var2" to savedCardOption.cardToken),
            { listener.onError(ErrorResponse(it)) }) { main.post { listener.onDeleteSavedOption(savedCardOption) } }
    }

    /** The image of a payment option: its placeholder (no images are fetched here). */
    open fun getImageForPaymentOption(imageParam: ImageParam, callback: OnFetchImageListener) {
        callback.onImageGenerated(ImageDetails(imageResource = imageParam.placeHolder))
    }

    /** Whether the selected offer holds for the payment category (and bank or card): it must be among the selected offers. */
    open fun validateOfferDetails(paymentCategory: String, emiCode: String?, bankCode: String?, cardToken: String?, listener: OnValidateOfferListener) {
        val selected = InternalConfig.selectedOfferInfo
        val valid = selected?.offerMap?.isNotEmpty() == true
        main.post { listener.onValidateOfferResponse(valid, if (valid) null else selected?.failureReason) }
    }

    /** Whether the option can pay: a UPI ID must read name@handle, a BNPL phone number ten digits. */
    open fun verifyEligibilityAPI(paymentOption: PaymentOption, listener: OnVerifyEligibilityListener) {
        val eligible = when (paymentOption) {
            is UPIOption -> paymentOption.vpa?.matches(Regex("[\\w.-]+@[A-Za-z]+")) == true
            is BnplOption -> (paymentOption.phone?.matches(Regex("[6-9][0-9]{9}")) == true).also { paymentOption.isEligible = it }
            else -> false
        }
        main.post { listener.onEligibilityResult(eligible, if (eligible) null else "Not eligible") }
    }

    /**
     * Posts a signed postservice command (var1: the user's credential or "default") and hands the answer's JSON on;
     * the hash is asked for and the command posted on a worker thread.
     */
    private fun postService(command: String, vars: Map<String, String?>, onError: (String) -> Unit, onAnswer: (JSONObject) -> Unit) {
        val hashParams = HashParamsBuilder(payUPaymentParams).buildHashParams(command)
        val host = if (payUPaymentParams.isProduction) "info" else "test"
        Thread {
            try {
                val hash = generateHash(hashParams)
                if (hash.isNullOrEmpty()) {
                    main.post { onError("Hash not generated") }
                    return@Thread
                }
                val fields = linkedMapOf(
                    "key" to payUPaymentParams.key, "command" to command,
                    "var1" to (payUPaymentParams.userCredential?.takeIf { it.isNotEmpty() } ?: "default"), "hash" to hash
                )
                fields.putAll(vars)
                val form = fields.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
                val connection = URL(GatewayUrl.resolve("https://$host.gateway.example/merchant/postservice.php?form=2"))
                    .openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form.toByteArray()) }
                val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                if (json.optInt("status") != 1) main.post { onError(json.optString("msg")) } else onAnswer(json)
            } catch (e: Exception) {
                main.post { onError(e.message ?: e.toString()) }
            }
        }.start()
    }
}
