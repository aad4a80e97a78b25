/*
 * Builds the card-entry screen and turns a tap on the pay button into a selected payment option.
 * The form's state lives in a fragment-scoped CardBaseViewModel. Its validateCard checks the three
 * fields, and for an EMI bank its emiCard adds the chosen tenure. A card that passes both goes to
 * the activity-scoped PaymentOptionViewModel. For EMI, the tenure field opens a sheet listing the
 * bank's tenures, and TenurePicker records the one tapped; the Luhn check in the companion is the
 * number test validateCard uses.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.BankAdapter
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.fragments.handlers.EmiTenureHandler
import com.payu.ui.view.fragments.handlers.VerifyErrorHandler
import com.payu.ui.viewmodel.CardBaseViewModel
import com.payu.ui.viewmodel.PaymentOptionViewModel
import java.util.Calendar

/**
 * The card-entry screen ("Add Card"): number, expiry (MM/YY) and CVV; a card that passes
 * CardBaseViewModel's checks is handed to the checkout as the option to pay with, else
 * VerifyErrorHandler shows the error. Opened for an EMI bank (ARG_EMI), it asks for the tenure too.
 */
class CardsFragment : Fragment() {
    var isAnimating = false
    var optionsLayout: LinearLayout? = null
    var imageView: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.payu_fragment_add_card, container, false)
        optionsLayout = view.findViewById(R.id.llCardOptions)
        imageView = view.findViewById(R.id.ivCardScheme)
        // CardBaseViewModel's constructor takes only the Application, so the stock
        // AndroidViewModelFactory builds it; it is scoped to this fragment, so its state ends with
        // the fragment.
        val viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(CardBaseViewModel::class.java)
        // Binds the error views to the view model so that a failed validateCard shows its message.
        VerifyErrorHandler(viewModel).apply {
            bindViews(view)
            observeViewModel(requireActivity())
        }
        val number = view.findViewById<EditText>(R.id.etCardNumber)
        val expiry = view.findViewById<EditText>(R.id.etCardExpiry)
        val cvv = view.findViewById<EditText>(R.id.etCardCvv)
        // Activity-scoped, so the EMI bank chosen on an earlier screen and the option selected
        // here are shared with the activity.
        val activityViewModel = ViewModelProvider(requireActivity()).get(PaymentOptionViewModel::class.java)
        // The EMI bank is read only when the argument is true; otherwise the form is a plain card
        // payment.
        val emiBank = if (arguments?.getBoolean(ARG_EMI) == true) activityViewModel.emiBank else null
        emiBank?.let { showEmiTenures(view, viewModel, it) }
        view.findViewById<Button>(R.id.btnPayWithCard).setOnClickListener {
            // Null means a check failed and validateCard has already published why.
            var card = viewModel.validateCard(number.text.toString(), expiry.text.toString(), cvv.text.toString())
            // emiCard returns null while no tenure is picked, so the tap then selects nothing.
            if (card != null && emiBank != null) card = viewModel.emiCard(card, emiBank)
            if (card != null) {
                ViewModelProvider(requireActivity()).get(PaymentOptionViewModel::class.java)
                    .onPaymentOptionSelected(card)
            }
        }
        return view
    }

    /** An EMI card: the bank's logo and its tenures in the tenure field (EmiTenureHandler), picked in their sheet. */
    private fun showEmiTenures(view: View, viewModel: CardBaseViewModel, bank: EMIOption) {
        // The tenure field is made visible only here, so a plain card form never shows it.
        val field = view.findViewById<RelativeLayout>(R.id.rlEmiTenure)
        field.visibility = View.VISIBLE
        val handler = EmiTenureHandler(requireActivity()).apply {
            inputLayout = field
            labelText = view.findViewById(R.id.tvEmiTenureLabel)
            installmentText = view.findViewById(R.id.tvEmiTenure)
            errorText = view.findViewById(R.id.tvEmiTenureError)
            this.viewModel = viewModel
            observeViewModel(viewModel, requireActivity())
        }
        // The handler also serves as the field's focus listener.
        field.onFocusChangeListener = handler
        // Only the EMIOption children of the bank count as tenures; a null optionList gives an
        // empty list, and the sheet then never opens.
        viewModel.emiTenureList.value = ArrayList(bank.optionList.orEmpty().filterIsInstance<EMIOption>())
        field.setOnClickListener {
            handler.onClick(it)
            val tenures = viewModel.emiTenureList.value
            // The sheet opens only when tenures exist and needs bottomSheetLayoutId to hold a
            // layout by then; the tenures are copied so the adapter keeps its own list.
            if (!tenures.isNullOrEmpty()) RoundedCornerBottomSheet.newInstance(viewModel.bottomSheetLayoutId.value!!,
                object : RoundedCornerBottomSheet.OnBottomSheetListener {
                    override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
                        val list = view.findViewById<RecyclerView>(R.id.rvEmiTenures)
                        list.layoutManager = LinearLayoutManager(context)
                        // TenurePicker gets this sheet so it can close it once a tenure is tapped.
                        list.adapter = BankAdapter(requireContext(), TenurePicker(viewModel, roundedCornerBottomSheet),
                            PaymentType.EMI, ArrayList(tenures), null)
                    }

                    override fun handleBottomSheetClose() {}
                })?.show(childFragmentManager, "emiTenureSheet")
        }
        // Fetches the bank's logo, with the card placeholder shown in its place until it arrives.
        SdkUiInitializer.apiLayer?.getImageForPaymentOption(
            ImageParam(bank, placeHolder = R.drawable.payu_cards_placeholder), ImageGeneratedListener(this))
    }

    /** The tenure tapped in the sheet is the one chosen. */
    private class TenurePicker(val viewModel: CardBaseViewModel, val sheet: RoundedCornerBottomSheet) : BankAdapter.OnBankAdapterListener {
        /**
         * The adapter is given only EMIOption items, so the cast holds; the choice is stored
         * before the sheet closes.
         */
        override fun emiSelected(paymentOption: PaymentOption) {
            viewModel.onEmiTenureSelected(paymentOption as EMIOption)
            sheet.dismiss()
        }

        /**
         * The remaining adapter callbacks have no role in a tenure list and do nothing.
         */
        override fun itemSelected(paymentOption: PaymentOption, isOfferValid: Boolean) {}
        override fun itemUnSelected() {}
        override fun showError(shouldShowErrorView: Boolean, searchText: String?) {}
        override fun validateOffer(paymentOption: PaymentOption, validateOfferResultListener: ValidateOfferResultListener) {}
    }

    companion object {
        /** Argument: the card pays in instalments at PaymentOptionViewModel.emiBank. */
        const val ARG_EMI = "emi"

        /** 12 to 19 digits whose Luhn sum is a multiple of 10. */
        fun isValidCardNumber(number: String): Boolean {
            // Digits only, 12 to 19 of them; spaces must already be removed, which validateCard
            // does.
            if (!Regex("^\\d{12,19}$").matches(number)) return false
            var sum = 0
            // Walking from the right, every second digit is doubled and reduced by 9 when over 9.
            // For 4111111111111111 the doubled digits give 8 (from the 4) plus seven 2s, and the
            // other eight 1s add 8, 30 in all, so it passes.
            number.reversed().forEachIndexed { i, c ->
                var d = c - '0'
                if (i % 2 == 1) {
                    d *= 2
                    if (d > 9) d -= 9
                }
                sum += d
            }
            return sum % 10 == 0
        }
    }
}
