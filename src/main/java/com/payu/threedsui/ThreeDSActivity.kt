package com.payu.threedsui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.payu.otpassist.PayUOtpAssist
import com.payu.otpassist.PayUOtpAssistCallback
import com.payu.otpassist.PayUOtpAssistConfig
import com.payu.otpassist.listeners.PayUHashGenerationListener
import com.payu.otpassist.viewmodel.OtpViewModel
import com.payu.threeDS2.network.ApiLayer
import com.payu.threeDS2.utils.ChallengeStatusListener
import com.payu.threeDS2.utils.ThreeDS2SdkManager
import com.payu.threedsbase.data.CardData
import com.payu.threedsbase.data.apiRequest.CardBinInfoRequest
import com.payu.threedsbase.enums.APICommand
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import com.payu.threedsui.utils.PayuLoaderDialog
import com.payu.threedsui.viewmodel.FallbackPostDataForwarder
import com.payu.threedsui.viewmodel.ThreeDSViewModel
import com.payu.threedsui.webivew.WebResultBridge
import kotlin.jvm.internal.Ref

/**
 * The 3-D Secure 2 screen. The host sets SdkUiInitializer.apiLayer (the payment, with its card) and
 * SdkUiInitializer.callback (signs the hashes, gets the result), then starts this activity for a
 * result: RESULT_OK with EXTRA_STATUS "success" or "failure" and EXTRA_RESPONSE, or RESULT_CANCELED
 * with EXTRA_STATUS "cancel" or "error" (EXTRA_ERROR_CODE, EXTRA_RESPONSE the message).
 * The card's BIN (cardBin for a saved card, whose number is masked) picks the 3DS2 flow
 * (frictionless or challenge), or, when the API layer's config allows fallback, OTP assist with
 * the bank's page as its fallback.
 */
class ThreeDSActivity : AppCompatActivity() {

    private lateinit var viewModel: ThreeDSViewModel
    private var loader: PayuLoaderDialog? = null
    private var hostCallback: PayU3DS2PaymentCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val apiLayer = SdkUiInitializer.apiLayer
        val host = SdkUiInitializer.callback
        if (apiLayer == null || host == null) {
            finishWith(Activity.RESULT_CANCELED, "error", "SDK not initialised", 1)
            return
        }
        hostCallback = host
        SdkUiInitializer.callback = ResultCallback(host)
        apiLayer.activity = this
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(ThreeDSViewModel::class.java)
        loader = PayuLoaderDialog(this)
        viewModel.loading.observe(this) { if (it && !isFinishing) loader?.show() else loader?.dismiss() }
        viewModel.binInfoResponse.observe(this) { binInfo ->
            viewModel.startThreeDsFlow(this, CardData().apply {
                cardNumber = apiLayer.paymentParams.cardNumber
                messageVersion = binInfo.messageVersion
            })
        }
        viewModel.arqResponse.observe(this) {
            viewModel.currentCommand = APICommand.InitiatePayment
            viewModel.loading.value = true
            apiLayer.initiatePayment(viewModel)
        }
        viewModel.challengeResponse.observe(this) {
            viewModel.currentCommand = APICommand.ChallengeFlow
            ThreeDS2SdkManager.transaction?.doChallenge(this, it.acsSignedContent,
                ChallengeStatusListener(this, Ref.LongRef().apply { element = System.currentTimeMillis() }, viewModel))
        }
        viewModel.authSuccess.observe(this) { if (it) viewModel.startAuthorization(APICommand.AuthorizePayment) }
        viewModel.authOnlySuccess.observe(this) { if (it) viewModel.startAuthorization(APICommand.AuthenticatePayment) }
        viewModel.fallbackAllowed.observe(this) {
            if (it) apiLayer.generateFallbackPostData(viewModel, FallbackPostDataForwarder(viewModel))
        }
        viewModel.fallbackPostData.observe(this) { postData -> payWithOtp(apiLayer, postData) }
        if (savedInstanceState == null) {
            viewModel.currentCommand = APICommand.BinInfo
            viewModel.loading.value = true
            apiLayer.getBinInfo(CardBinInfoRequest((apiLayer.paymentParams.cardBin ?: apiLayer.paymentParams.cardNumber)?.take(6)), viewModel)
        }
    }

    /** The bank's page for the card's payment; only the gateway's and the merchant's surl/furl pages (not other sites on the way) report through WebResultBridge. */
    private fun showBankPage(apiLayer: ApiLayer, postData: String) {
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(WebResultBridge(this, webView,
            listOf(apiLayer.paymentUrl(), apiLayer.paymentParams.surl, apiLayer.paymentParams.furl)), "PayU")
        setContentView(webView)
        webView.postUrl(apiLayer.paymentUrl(), postData.toByteArray())
    }

    /**
     * A card not on 3DS2 is paid with the bank's OTP in the app (OTP assist): typed, or read from
     * the bank's SMS. The bank's page is the fallback: on the payer's choice (OtpViewModel's bank
     * page), or here when OTP assist can't start.
     */
    private fun payWithOtp(apiLayer: ApiLayer, postData: String) {
        val host = hostCallback!!
        lateinit var otpAssist: OtpViewModel
        val config = PayUOtpAssistConfig().apply {
            isProduction = apiLayer.config.isProduction
            this.postData = postData
        }
        otpAssist = PayUOtpAssist.open(this, config, object : PayUOtpAssistCallback {
            override fun onPaymentSuccess(merchantResponse: String?, payUResponse: String?) =
                SdkUiInitializer.callback!!.onPaymentSuccess(payUResponse)

            override fun onPaymentFailure(merchantResponse: String?, payUResponse: String?) =
                SdkUiInitializer.callback!!.onPaymentFailure(payUResponse)

            override fun onError(errorCode: String?, errorMessage: String?) {
                if (otpAssist.paymentId == null) showBankPage(apiLayer, postData)
                else SdkUiInitializer.callback!!.onError(errorCode?.toIntOrNull() ?: 1, errorMessage ?: "")
            }

            override fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGenerationListener) =
                host.generateHash(map, object : PayUHashGeneratedListener {
                    override fun onHashGenerated(map: HashMap<String, String>) = hashGenerationListener.onHashGenerated(map)
                })
        })
        val otp = EditText(this).apply {
            id = android.R.id.edit
            hint = "OTP"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        val error = TextView(this)
        otpAssist.otp.observe(this) { otp.setText(it) }
        otpAssist.error.observe(this) { error.text = it.message }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@ThreeDSActivity).apply { text = "Enter the OTP sent by your bank" })
            addView(otp)
            addView(error)
            addView(Button(this@ThreeDSActivity).apply {
                id = android.R.id.button1
                text = "Pay"
                setOnClickListener { otpAssist.submitOtp(otp.text.toString()) }
            })
            addView(Button(this@ThreeDSActivity).apply {
                id = android.R.id.button2
                text = "Go to the bank's page"
                setOnClickListener { otpAssist.openBankPage(this@ThreeDSActivity) }
            })
        })
    }

    override fun onDestroy() {
        loader?.dismiss()
        // the host's own callback again, for its next payment or the recreated screen
        if (hostCallback != null) SdkUiInitializer.callback = hostCallback
        super.onDestroy()
    }

    private fun finishWith(resultCode: Int, status: String, response: String?, errorCode: Int = 0) {
        setResult(resultCode, Intent().putExtra(EXTRA_STATUS, status).putExtra(EXTRA_RESPONSE, response)
            .putExtra(EXTRA_ERROR_CODE, errorCode))
        finish()
    }

    /** Passes each result on to the host's callback and closes the screen with it. */
    private inner class ResultCallback(private val host: PayU3DS2PaymentCallback) : PayU3DS2PaymentCallback {
        override fun onPaymentSuccess(response: Any?) {
            host.onPaymentSuccess(response)
            finishWith(Activity.RESULT_OK, "success", response?.toString())
        }

        override fun onPaymentFailure(response: Any?) {
            host.onPaymentFailure(response)
            finishWith(Activity.RESULT_OK, "failure", response?.toString())
        }

        override fun onPaymentCancel(isTxnInitiated: Boolean) {
            host.onPaymentCancel(isTxnInitiated)
            finishWith(Activity.RESULT_CANCELED, "cancel", null)
        }

        override fun onError(errorCode: Int, errorMessage: String) {
            host.onError(errorCode, errorMessage)
            finishWith(Activity.RESULT_CANCELED, "error", errorMessage, errorCode)
        }

        override fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener) {
            host.generateHash(map, hashGenerationListener)
        }
    }

    companion object {
        const val EXTRA_STATUS = "payu_status"
        const val EXTRA_RESPONSE = "payu_response"
        const val EXTRA_ERROR_CODE = "payu_error_code"
    }
}
