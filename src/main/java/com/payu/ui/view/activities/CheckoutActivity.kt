package com.payu.ui.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.PaymentMode
import com.payu.crashlogger.PayUCrashLogger
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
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
 * Paying with an option (a saved card, a card entered in CardsFragment, a bank, a UPI ID): the
 * screens hand it to apiLayer.updatePaymentState, and this activity, listening there, ends with
 * RESULT_OK: EXTRA_PAYMENT_TYPE (PaymentType name), EXTRA_BANK_NAME and, when the option has them,
 * EXTRA_CARD_TOKEN, EXTRA_BANK_CODE or EXTRA_VPA; the option itself is
 * SdkUiInitializer.selectedPaymentOption (an entered card is a CardOption, for the 3DS2 screen;
 * an EMI card a CardOption of type EMI whose otherParams name the tenure).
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

    override fun onDestroy() {
        SdkUiInitializer.apiLayer?.paymentStateListener = null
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
    }
}
