// Stand-in for the PayU base module (in.payu, not served): the checkout's API layer as the UI sees it (the merchant's
// payment parameters; the payment options, read from the gateway's postservice with a hash that the host signs;
// the payment of an option that is no card, posted to the gateway's _payment; the options' logos and the gateway's
// checks of offers, UPI IDs and pay-later eligibility).
package com.payu.base.models

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.payu.assetprovider.BitmapCallback
import com.payu.assetprovider.completionmanager.BitmapCallbackRegistry
import com.payu.assetprovider.imagecache.ImageCache
import com.payu.assetprovider.task.ImageFetchTask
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
     * The checkout starts the payment with the option chosen (and the toolbar to show meanwhile): an
     * EMI bank first asks for the card and its tenure (emiBankListener); a card, entered (an EMI card
     * too) or saved, goes to the listener (the host pays it through 3DS2 or OTP assist); net
     * banking, UPI, a wallet or pay-later is posted to the gateway here.
     */
    open fun updatePaymentState(paymentModel: PaymentModel, toolbar: PayUToolbar?) {
        if (emiBankChosen(paymentModel)) return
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

    /** Hears an EMI bank chosen (set by the checkout's activity, which then asks for the card and its tenure). */
    var emiBankListener: ((EMIOption) -> Unit)? = null

    /** An EMI bank (its optionList the tenures) is no payment yet: the checkout asks for the card and the tenure. */
    private fun emiBankChosen(paymentModel: PaymentModel): Boolean {
        val bank = paymentModel.paymentOption as? EMIOption
        if (bank == null || !bank.isBankOption) return false
        emiBankListener?.invoke(bank)
        return true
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
                moreOptions(result, other)
                main.post { onResult(saved, other, null) }
        }
    }

    /** Deletes the saved card from the user's vault at the gateway. */
    open fun deleteSavedOption(savedCardOption: SavedCardOption, listener: OnDeleteSavedOptionListener) {
        postService("delete_payment_instrument", mapOf("var2" to savedCardOption.cardToken),
            { listener.onError(ErrorResponse(it)) }) { main.post { listener.onDeleteSavedOption(savedCardOption) } }
    }

    /** The merchant's wallets and pay-later options (a tile each) and its EMI banks (their tenures in optionList). */
    private fun moreOptions(result: JSONObject, other: ArrayList<PaymentMode>) {
        fun params(code: String, pg: String) = hashMapOf<String, Any?>("bankCode" to code, "pg" to pg)
        fun tiles(key: String, type: PaymentType, pg: String, subText: String, option: () -> PaymentOption) {
            val list = result.optJSONArray(key)
            for (i in 0 until (list?.length() ?: 0)) {
                val tile = list!!.getJSONObject(i)
                other.add(PaymentMode(tile.optString("title"), type, arrayListOf(option().apply {
                    bankName = tile.optString("title")
                    paymentType = type
                    imageURL = logoUrl(tile.optString("bankCode"))
                    otherParams = params(tile.optString("bankCode"), pg)
                })).apply { l1OptionSubText = subText })
            }
        }
        tiles("wallet", PaymentType.WALLET, "CASH", "Wallet") { PaymentOption() }
        tiles("paylater", PaymentType.BNPL, "BNPL", "Pay later") { BnplOption() }
        val emi = result.optJSONArray("emi")
        if (emi == null || emi.length() == 0) return
        val banks = ArrayList<PaymentOption>()
        for (i in 0 until emi.length()) {
            val bank = emi.getJSONObject(i)
            val tenures = bank.getJSONArray("tenures")
            banks.add(EMIOption().apply {
                isBankOption = true
                bankName = bank.optString("title")
                paymentType = PaymentType.EMI
                otherParams = params(bank.optString("bankCode"), "EMI")
                optionList = ArrayList((0 until tenures.length()).map { t ->
                    val tenure = tenures.getJSONObject(t)
                    EMIOption().apply {
                        bankName = "${tenure.optInt("months")} months, ${tenure.optDouble("interestRate")}% a year"
                        paymentType = PaymentType.EMI
                        otherParams = params(tenure.optString("bankCode"), "EMI").apply { put("months", tenure.optInt("months")) }
                    }
                })
            })
        }
        other.add(PaymentMode("EMI", PaymentType.EMI, banks))
    }

    /** The logo that the gateway serves for a bank, wallet or card issuer. */
    private fun logoUrl(code: String) = GatewayUrl.resolve("https://static.gateway.example/logos/$code.png")

    /**
     * The logo of a payment option (its bank code) or of a saved card's issuer, fetched from the gateway by ImageFetchTask
     * and kept in ImageCache; the callbacks of one URL wait for one fetch. Answers the placeholder when there is none.
     */
    open fun getImageForPaymentOption(imageParam: ImageParam, callback: OnFetchImageListener) {
        val option = imageParam.paymentOption
        val code = if (imageParam.isCardIssuer) option.bankName else (option.otherParams as? Map<*, *>)?.get("bankCode")?.toString()
        val url = if (code.isNullOrEmpty()) null else logoUrl(code)
        val answer = object : BitmapCallback {
            override fun onBitmapReceived(imageDetails: com.payu.assetprovider.model.ImageDetails) {
                val drawable = imageDetails.drawable
                callback.onImageGenerated(when (drawable) {
                    is Bitmap -> ImageDetails(image = BitmapDrawable(Resources.getSystem(), drawable))
                    is Drawable -> ImageDetails(image = drawable)
                    else -> ImageDetails(imageResource = imageParam.placeHolder)
                })
            }
        }
        if (url == null) return answer.onBitmapReceived(com.payu.assetprovider.model.ImageDetails(null, null))
        ImageCache.cache.get(url)?.let { return answer.onBitmapReceived(it) }
        if (!BitmapCallbackRegistry.addCallback(com.payu.assetprovider.model.ImageDetails(null, null, url), answer)) return
        val task = ImageFetchTask().execute(url)
        Thread {
            val fetched = try {
                task.get()
            } catch (e: Exception) {
                com.payu.assetprovider.model.ImageDetails(null, null)
            }
            fetched.imageUrl = url
            main.post {
                if (fetched.drawable != null) ImageCache.cache.put(url, fetched)
                BitmapCallbackRegistry.callbacksByUrl.remove(url)?.forEach { it.onBitmapReceived(fetched) }
            }
        }.start()
    }

    /** The hash parameters of a postservice command whose var1 (the value signed) HashParamsBuilder reads from additionalParams[name]. */
    private fun hashFor(command: String, name: String, value: String) =
        HashParamsBuilder(PayUPaymentParams().apply {
            key = payUPaymentParams.key
            additionalParams = hashMapOf(name to value)
        }).buildHashParams(command)

    /** Whether the selected offers hold for the payment category and the bank (or EMI tenure, or saved card): the gateway says. */
    open fun validateOfferDetails(paymentCategory: String, emiCode: String?, bankCode: String?, cardToken: String?, listener: OnValidateOfferListener) {
        val selected = InternalConfig.selectedOfferInfo
        val keys = selected?.offerMap?.keys?.joinToString(",")
        if (selected == null || keys.isNullOrEmpty()) {
            main.post { listener.onValidateOfferResponse(false, selected?.failureReason) }
            return
        }
        val vars = mapOf("var1" to keys, "var2" to paymentCategory, "var3" to (emiCode ?: bankCode ?: cardToken))
        postService("check_offer_details", vars, { listener.onValidateOfferResponse(false, it) }, hashFor("check_offer_details", "offerKeys", keys)) { json ->
            val result = json.getJSONObject("result")
            val valid = result.optBoolean("isValid")
            main.post {
                selected.isValid = valid
                selected.failureReason = if (valid) null else result.optString("failureReason")
                listener.onValidateOfferResponse(valid, selected.failureReason)
            }
        }
    }

    /** Whether the option can pay, as the gateway says from its customers: a UPI ID, or a phone number's pay-later limit for the amount. */
    open fun verifyEligibilityAPI(paymentOption: PaymentOption, listener: OnVerifyEligibilityListener) {
        val answer = { eligible: Boolean, reason: String? ->
            main.post {
                (paymentOption as? BnplOption)?.isEligible = eligible
                listener.onEligibilityResult(eligible, if (eligible) null else reason)
            }
        }
        val onError = { message: String -> listener.onEligibilityResult(false, message) }
        when (paymentOption) {
            is UPIOption -> {
                val vpa = paymentOption.vpa ?: ""
                postService("validateVPA", mapOf("var1" to vpa), onError, hashFor("validateVPA", "validateVPA", vpa)) {
                    answer(it.optInt("isVPAValid") == 1, "Invalid UPI ID")
                }
            }
            is BnplOption -> {
                val phone = paymentOption.phone ?: ""
                val vars = mapOf("var1" to phone, "var2" to payUPaymentParams.amount,
                    "var3" to (paymentOption.otherParams as? Map<*, *>)?.get("bankCode")?.toString())
                postService("get_eligible_payment_options", vars, onError, hashFor("get_eligible_payment_options", "get_eligible_payment_options", phone)) {
                    val result = it.getJSONObject("result")
                    answer(result.optBoolean("eligible"), result.optString("reason"))
                }
            }
            else -> {
                main.post { listener.onEligibilityResult(false, "Not eligible") }
            }
        }
    }

    /**
     * Posts a signed postservice command (var1: the user's credential or "default", unless vars name another) and hands the answer's JSON on;
     * the hash is asked for and the command posted on a worker thread.
     */
    private fun postService(command: String, vars: Map<String, String?>, onError: (String) -> Unit,
                            hashParams: HashMap<String, String> = HashParamsBuilder(payUPaymentParams).buildHashParams(command),
                            onAnswer: (JSONObject) -> Unit) {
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
