package com.payu.ui.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.PaymentMode
import com.payu.crashlogger.PayUCrashLogger
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.paymentparamhelper.PaymentParams
import com.payu.threeDS2.config.PayU3DS2Config
import com.payu.threeDS2.network.ApiLayer
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import com.payu.threedsui.PayU3DS2PaymentCallback
import com.payu.threedsui.webivew.WebResultBridge
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.customViews.OfferAppliedDialog
import com.payu.ui.view.fragments.CardsFragment
import com.payu.ui.view.fragments.PaymentOptionFragment
import com.payu.ui.view.fragments.SavedCardsFragment
import com.payu.ui.view.fragments.TileClickHandler
import com.payu.ui.viewmodel.PaymentOptionViewModel

/**
 * The checkout. The host sets SdkUiInitializer.apiLayer (the payment's parameters; it signs the
 * hashes) and starts this activity for a result. It holds the activity-scoped
 * PaymentOptionViewModel that its fragments share, loads the payment options into the L1 screen
 * (PaymentOptionFragment) and shows the fragment or sheet that the view model asks for, and the
 * amount to pay. It starts the crash logger (PayUCrashLogger).
 * Paying with an option: the screens hand it to apiLayer.updatePaymentState. An EMI bank opens the
 * card entry with its tenures (apiLayer.emiBankListener). A card (saved, or entered in
 * CardsFragment; an EMI card is a CardOption of type EMI whose otherParams name the tenure) ends
 * this activity with RESULT_OK: EXTRA_PAYMENT_TYPE (PaymentType name), EXTRA_BANK_NAME and, when
 * the option has them, EXTRA_CARD_TOKEN, EXTRA_BANK_CODE or EXTRA_VPA; the option itself is
 * SdkUiInitializer.selectedPaymentOption, for the host to pay. Any other option (a bank, a UPI ID,
 * a wallet, pay-later) the API layer posts to the gateway: its page is shown here and reports
 * through WebResultBridge; RESULT_OK then carries EXTRA_STATUS ("success" or "failure") and
 * EXTRA_RESPONSE (the gateway's answer). A payment the gateway refuses ends with RESULT_CANCELED
 * and EXTRA_ERROR.
 * Closing it gives RESULT_CANCELED; a missing API layer or a failed load gives RESULT_CANCELED with
 * EXTRA_ERROR.
 */
class CheckoutActivity : AppCompatActivity() {

    private lateinit var viewModel: PaymentOptionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayUCrashLogger.start(this)
        if (SdkUiInitializer.apiLayer == null) {
            finishWithError("Checkout not initialised")
            return
        }
        setContentView(R.layout.payu_checkout_activity)
        SdkUiInitializer.apiLayer?.paymentStateListener = { finishWithPayment(it) }
        SdkUiInitializer.apiLayer?.paymentPageListener = { page, error -> if (page != null) showPaymentPage(page) else finishWithError(error ?: "") }
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(PaymentOptionViewModel::class.java)
        SdkUiInitializer.apiLayer?.emiBankListener = { bank ->
            viewModel.emiBank = bank
            viewModel.openFragment(CardsFragment().apply { arguments = Bundle().apply { putBoolean(CardsFragment.ARG_EMI, true) } },
                bank.bankName, PaymentType.EMI)
        }
        viewModel.amountText.observe(this) { findViewById<TextView>(R.id.tvCheckoutAmount).text = getString(R.string.payu_amount_text, it) }
        viewModel.replaceFragment.observe(this) { model ->
            val fragment = model.fragment ?: return@observe
            val transaction = supportFragmentManager.beginTransaction()
                .replace(R.id.payu_checkout_container, fragment, model.tag)
            if (model.addToBackStack) transaction.addToBackStack(model.tag)
            transaction.commit()
        }
        viewModel.showBottomSheet.observe(this) { (layoutId, _) -> showSheet(layoutId) }
        viewModel.offerDetails.observe(this) { event ->
            val screen = supportFragmentManager.findFragmentById(R.id.payu_checkout_container)
            if (event.contentIfNotHandled == true && screen != null) OfferAppliedDialog(this, screen).showOfferAppliedDialog()
        }
        viewModel.errorMessage.observe(this) { event ->
            event.contentIfNotHandled?.let { finishWithError(it) }
        }
        viewModel.selectedPaymentMode.observe(this) { event ->
            event.contentIfNotHandled?.let { onPaymentModeSelected(it) }
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.payu_checkout_container, PaymentOptionFragment())
                .commitNow()
            viewModel.loadPaymentOptions()
        }
    }

    /**
     * A card tile without a card opens the card entry (its saved cards first, if any); net banking,
     * UPI and EMI open their list (an EMI bank then opens the card entry with its tenures); wallet
     * and pay-later tiles open their option sheet (TileClickHandler); a tile with one option (a
     * saved card) pays with it.
     */
    private fun onPaymentModeSelected(mode: PaymentMode) {
        val options = mode.optionDetail.orEmpty()
        when {
            mode.type == PaymentType.CARD && options.isEmpty() -> {
                val saved = viewModel.savedOptions.value.orEmpty().filter { it.type == PaymentType.CARD }
                val fragment = if (saved.isEmpty()) CardsFragment() else SavedCardsFragment().apply {
                    arguments = Bundle().apply { putParcelableArrayList("PayUSavedCards", ArrayList(saved)) }
                }
                viewModel.openFragment(fragment, getString(R.string.payu_cards), PaymentType.CARD)
            }
            mode.type == PaymentType.NB || mode.type == PaymentType.UPI || mode.type == PaymentType.EMI ->
                viewModel.showPaymentOptionsList(ArrayList(options), mode.type!!)
            mode.type == PaymentType.WALLET || mode.type == PaymentType.BNPL ->
                (supportFragmentManager.findFragmentById(R.id.payu_checkout_container) as? PaymentOptionFragment)?.let {
                    TileClickHandler(it)(it.requireView(), mode, viewModel.otherOptions.value?.indexOf(mode) ?: -1)
                }
            options.size == 1 -> viewModel.onPaymentOptionSelected(options[0])
        }
    }

    /** The payment the checkout started: the host gets the option. */
    private fun finishWithPayment(paymentModel: PaymentModel) {
        val option = paymentModel.paymentOption ?: return
        SdkUiInitializer.selectedPaymentOption = option
        val params = option.otherParams as? Map<*, *>
        val result = Intent()
            .putExtra(EXTRA_PAYMENT_TYPE, option.paymentType?.name)
            .putExtra(EXTRA_BANK_NAME, option.bankName)
        (option as? SavedCardOption)?.cardToken?.let { result.putExtra(EXTRA_CARD_TOKEN, it) }
        params?.get("bankCode")?.let { result.putExtra(EXTRA_BANK_CODE, it.toString()) }
        params?.get("vpa")?.let { result.putExtra(EXTRA_VPA, it.toString()) }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /** The bank's or wallet's page of the payment: the gateway's and the merchant's surl/furl pages (not other sites on the way) report to the WebResultBridge, which ends the checkout. */
    private fun showPaymentPage(page: String) {
        val baseUrl = SdkUiInitializer.apiLayer?.paymentUrl
        // the bridge's wait for the page's last word, and its report
        com.payu.threedsui.SdkUiInitializer.apiLayer = ApiLayer(this, PayU3DS2Config(), PaymentParams())
        com.payu.threedsui.SdkUiInitializer.callback = object : PayU3DS2PaymentCallback {
            override fun onPaymentSuccess(response: Any?) = setAnswer("success", response)
            override fun onPaymentFailure(response: Any?) = setAnswer("failure", response)
            override fun onPaymentCancel(isTxnInitiated: Boolean) {}
            override fun onError(errorCode: Int, errorMessage: String) {}
            override fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener) {}
        }
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        val params = SdkUiInitializer.apiLayer?.payUPaymentParams
        webView.addJavascriptInterface(WebResultBridge(this, webView, listOf(baseUrl, params?.surl, params?.furl)), "PayU")
        setContentView(webView)
        webView.loadDataWithBaseURL(baseUrl, page, "text/html", "utf-8", null)
    }

    private fun setAnswer(status: String, response: Any?) {
        val answer = (response as? Map<*, *>)?.let { it["payUResponse"] ?: it["merchantResponse"] }
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_STATUS, status).putExtra(EXTRA_RESPONSE, answer?.toString()))
    }

    override fun onDestroy() {
        SdkUiInitializer.apiLayer?.paymentStateListener = null
        SdkUiInitializer.apiLayer?.paymentPageListener = null
        SdkUiInitializer.apiLayer?.emiBankListener = null
        super.onDestroy()
    }

    private fun showSheet(layoutId: Int) {
        val sheet = RoundedCornerBottomSheet.newInstance(layoutId, object : RoundedCornerBottomSheet.OnBottomSheetListener {
            override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
                view.findViewById<View>(R.id.btnSheetClose)?.setOnClickListener { roundedCornerBottomSheet.dismiss() }
                view.findViewById<View>(R.id.btnGvLogout)?.setOnClickListener {
                    viewModel.globalVaultLogout.value = true
                    roundedCornerBottomSheet.dismiss()
                }
            }

            override fun handleBottomSheetClose() {}
        })
        sheet?.show(supportFragmentManager, "checkoutBottomSheet")
    }

    private fun finishWithError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        setResult(Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_ERROR, message))
        finish()
    }

    companion object {
        const val EXTRA_ERROR = "payu_checkout_error"
        const val EXTRA_PAYMENT_TYPE = "payu_payment_type"
        const val EXTRA_BANK_NAME = "payu_bank_name"
        const val EXTRA_BANK_CODE = "payu_bank_code"
        const val EXTRA_CARD_TOKEN = "payu_card_token"
        const val EXTRA_VPA = "payu_vpa"
        const val EXTRA_STATUS = "payu_status"
        const val EXTRA_RESPONSE = "payu_response"
    }
}
