/*
 * Handles a click on a payment-mode tile in PaymentOptionFragment, given the tile's view, mode and
 * position. With internet available, it logs the click twice and then acts by type. UPI, wallet,
 * net banking and BNPL open an option bottom sheet; cards show CardsFragment; any other type
 * starts and finishes payment. Without internet it shows a network error. The sheets' proceed
 * handlers in the companion object hide the keyboard, push a payment model and toolbar to the API
 * layer, and log a proceed event with the same position. The nested listeners copy the sheet's
 * input into the option and call the eligibility API.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.payu.base.models.BnplOption
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.BottomSheetVerificationListener
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.customViews.OptionBottomSheet.OptionSheetBuilder

/**
 * Implements Function3 so an instance can be passed wherever a (View, PaymentMode, Int) -> Unit
 * click callback is expected.
 */
internal class TileClickHandler(val fragment: PaymentOptionFragment) :
    Function3<View, PaymentMode, Int, Unit> {
    override fun invoke(view: View, paymentMode: PaymentMode, position: Int) {
        // Nothing happens once the fragment has no activity; the activity is needed for both the
        // connectivity check and the error display.
        fragment.activity?.let { activity ->
            if (ViewUtils.isInternetAvailable(activity)) {
                // The builder is titled with the mode name and shared by the sheet branches; the
                // CARD and fallback branches create it but never show it.
                val optionSheetBuilder = OptionSheetBuilder(
                    fragment.childFragmentManager,
                    fragment.screenName
                ).setTitle(paymentMode.name)

                //This block is used for Tiles Clicked Event Tracking.
                val type = paymentMode.type
                // A mode without a type is logged under the fixed CTA name Unlock Saved Options
                // instead of a name looked up from its type.
                if (type != null) {
                    // If no CTA name exists for the type, both log calls are skipped.
                    AnalyticsUtils.getCTANameValueForPaymentType(type)?.let {
                        AnalyticsUtils.logTilesData(
                            fragment.requireContext(),
                            it,
                            "Tiles View Clicked",
                            fragment.gvTokenPresent,
                            position
                        )
                    }

                    AnalyticsUtils.getCTANameValueForPaymentType(type)?.let {
                        // The Kibana variant takes position before gvTokenPresent, the reverse of
                        // the argument order used by logTilesData.
                        AnalyticsUtils.logTilesDataForKibana(
                            fragment.requireContext(),
                            it,
                            "Tiles View Clicked",
                            position,
                            fragment.gvTokenPresent
                        )
                    }
                } else {
                    AnalyticsUtils.logTilesData(
                        fragment.requireContext(),
                        "Unlock Saved Options",
                        "Tiles View Clicked",
                        fragment.gvTokenPresent,
                        position
                    )

                    AnalyticsUtils.logTilesDataForKibana(
                        fragment.requireContext(),
                        "Unlock Saved Options",
                        "Tiles View Clicked",
                        position,
                        fragment.gvTokenPresent
                    )
                }

                // A null type reaches the else branch, so an untyped tile logs Unlock Saved
                // Options and then starts payment.
                when (paymentMode.type) {
                    PaymentType.UPI -> {
                        val logo =
                            fragment.context?.resources?.let {
                                ResourcesCompat.getDrawable(
                                    it,
                                    R.drawable.powered_by_upi,
                                    null
                                )
                            }
                        // Requires the first option detail to be a UPIOption; a missing list or a
                        // different type throws on this cast.
                        val option = paymentMode.optionDetail?.get(0) as UPIOption
                        // The sheet starts with an empty VPA, no error text, an invalid validity
                        // state and enabled input, so verification has to succeed before
                        // proceeding counts as valid.
                        with(optionSheetBuilder) {
                            vpa = ""
                            errorText = null
                            validityState.value = false
                            isEnabled = true
                            hint = fragment.context!!.getString(R.string.enter_vpa_id)
                            verificationListener = UpiVerificationListener(fragment, option)
                            setOnProceedClick { view ->
                                onUpiProceedClick(
                                    fragment,
                                    option,
                                    position,
                                    view
                                )
                            }
                            drawable = logo!!
                            build()
                        }.show()
                    }
                    PaymentType.WALLET,
                    PaymentType.NB -> {
                        // Wallet and net banking share one sheet that shows the mode's sub text,
                        // which must be non-null, and the first option's image.
                        val options = paymentMode.optionDetail
                        val option = options?.get(0)
                        with(optionSheetBuilder) {
                            subText = paymentMode.l1OptionSubText!!
                            imageUrl = options?.get(0)?.imageURL
                            setOnProceedClick { view ->
                                onOptionProceedClick(
                                    fragment,
                                    option,
                                    paymentMode,
                                    position,
                                    view
                                )
                            }
                            paymentOption = option
                            setValidateApiListener(fragment)
                            build()
                        }.show()
                    }
                    PaymentType.BNPL -> {
                        val options = paymentMode.optionDetail
                        // Requires the first option detail to be a BnplOption, or the cast throws.
                        val option = options?.get(0) as BnplOption
                        val key = fragment.viewModel?.phoneNumber
                        val logo = option.imageURL
                        val isEligibility = option.isEligible
                        // The phone input, eligibility state and proceed action are set only when
                        // both a phone number and a logo URL exist. Otherwise the sheet still
                        // opens, with only the option and the listeners set below.
                        key?.let {
                            logo?.let {
                                with(optionSheetBuilder) {
                                    phoneNumber = key
                                    isPhoneInputVisible = true
                                    // Validity and enablement both follow the option's
                                    // eligibility, so an ineligible option opens in a disabled,
                                    // invalid state.
                                    validityState.value = isEligibility
                                    isEnabled = option.isEligible
                                    imageUrl = logo
                                    verificationListener =
                                        BnplVerificationListener(fragment, option)
                                    setOnProceedClick { view ->
                                        onBnplProceedClick(
                                            fragment,
                                            paymentMode,
                                            position,
                                            view
                                        )
                                    }
                                }
                            }
                        }
                        with(optionSheetBuilder) {
                            paymentOption = option
                            setValidateApiListener(fragment)
                            // The fragment receives the validate-API and offer-apply callbacks
                            // from this sheet.
                            offerApplyListener = fragment
                            build()
                        }.show()
                    }
                    PaymentType.CARD -> {
                        // Cards open CardsFragment through the view model instead of a sheet, with
                        // initiated_from set to Cards in its arguments.
                        val cardsFragment: Fragment = CardsFragment()
                        val args = Bundle()
                        args.putSerializable("initiated_from", "Cards")
                        cardsFragment.arguments = args
                        fragment.viewModel?.showFragment(cardsFragment, null, null)
                    }
                    else -> {
                        // Payment is started on the fragment's activity and finishPayment is
                        // called straight after.
                        fragment.viewModel?.startPayment(fragment.requireActivity())
                        fragment.viewModel?.finishPayment()
                    }
                }
            } else {
                ViewUtils.showNetworkError(activity)
            }
        }
    }

    /**
     * Runs when the BNPL sheet's verify action fires. It hides the keyboard, copies the entered
     * phone number into the option and asks the API layer to check eligibility. The result goes to
     * a BnplEligibilityCallback that also holds the fragment.
     */
    class BnplVerificationListener(
        private val fragment: PaymentOptionFragment,
        private val bnplOption: BnplOption
    ) : BottomSheetVerificationListener {
        override fun onClick(view: View?, verificationResultListener: VerificationResultListener) {
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            val textHolder = view?.findViewById<EditText>(R.id.etPhoneAndUPI)
            // If the field is missing, the nullable toString gives the text null, and that becomes
            // the phone number.
            bnplOption.setPhoneNumber(textHolder?.text.toString())
            // When apiLayer is null, no check runs and the verification result listener is never
            // called.
            SdkUiInitializer.apiLayer?.verifyEligibilityAPI(
                bnplOption,
                BnplEligibilityCallback(fragment, verificationResultListener)
            )
        }
    }

    /**
     * The same flow for UPI: the entered text becomes the option's VPA and its category is cleared
     * before the eligibility check. The keyboard is hidden using the clicked view.
     */
    class UpiVerificationListener(
        private val fragment: PaymentOptionFragment,
        private val upiOption: UPIOption
    ) :
        BottomSheetVerificationListener {
        override fun onClick(view: View?, verificationResultListener: VerificationResultListener) {
            ViewUtils.hideSoftKeyboardFromToken(fragment.requireActivity(), view)
            val textHolder = view?.findViewById<EditText>(R.id.etPhoneAndUPI)
            upiOption.setVpa(textHolder?.text.toString())
            upiOption.setCategory(null)
            SdkUiInitializer.apiLayer?.verifyEligibilityAPI(
                upiOption,
                UpiEligibilityCallback(verificationResultListener)
            )
        }
    }

    /**
     * Proceed handlers for the sheets; each takes the tile position so its proceed event lines up
     * with the click event logged in invoke.
     */
    companion object {
        /**
         * Sends the UPI option's payment model and a toolbar reflecting its additional charge to
         * the API layer, then logs the proceed event under the UPI type.
         */
        private fun onUpiProceedClick(
            fragment: PaymentOptionFragment,
            upiOption: UPIOption,
            position: Int,
            view: View?
        ) {
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            // Here the result of getPaymentModel is passed on without a null check, unlike the
            // other two handlers.
            SdkUiInitializer.apiLayer?.updatePaymentState(
                Utils.getPaymentModel(upiOption, null),
                ViewUtils.getToolbar(
                    fragment.requireContext(),
                    upiOption.additionalCharge
                )
            )
            //This Block is used for ProceedClicked Event Tracking for Tile
            AnalyticsUtils.getCTANameValueForPaymentType(PaymentType.UPI)?.let {
                AnalyticsUtils.logTilesData(
                    fragment.requireContext(),
                    it,
                    "Tiles Proceed Clicked",
                    fragment.gvTokenPresent,
                    position
                )
            }

            AnalyticsUtils.getCTANameValueForPaymentType(PaymentType.UPI)?.let {
                AnalyticsUtils.logTilesDataForKibana(
                    fragment.requireContext(),
                    it,
                    "Tiles Proceed Clicked",
                    position,
                    fragment.gvTokenPresent
                )
            }
        }

        /**
         * Used for wallet and net banking; a null option skips the state update, but the proceed
         * event is still logged for the mode's type.
         */
        private fun onOptionProceedClick(
            fragment: PaymentOptionFragment,
            option: PaymentOption?,
            paymentMode: PaymentMode,
            position: Int,
            view: View?
        ) {
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            option?.let {
                Utils.getPaymentModel(it, null)?.let {
                    SdkUiInitializer.apiLayer?.updatePaymentState(
                        it,
                        ViewUtils.getToolbar(
                            fragment.requireContext(),
                            option.additionalCharge
                        )
                    )
                }
            }
            //This Block is  used for ProceedClicked Event Tracking for Tile
            paymentMode.type?.let {
                AnalyticsUtils.getCTANameValueForPaymentType(it)?.let {
                    AnalyticsUtils.logTilesData(
                        fragment.requireContext(),
                        it,
                        "Tiles Proceed Clicked",
                        fragment.gvTokenPresent,
                        position
                    )
                    AnalyticsUtils.logTilesDataForKibana(
                        fragment.requireContext(),
                        it,
                        "Tiles Proceed Clicked",
                        position,
                        fragment.gvTokenPresent
                    )
                }
            }
        }

        /**
         * Re-reads the first option from the payment mode instead of using the sheet's option,
         * then updates state and logs under the fixed BNPL type.
         */
        private fun onBnplProceedClick(
            fragment: PaymentOptionFragment,
            paymentMode: PaymentMode,
            position: Int,
            view: View?
        ) {
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            val option = paymentMode.optionDetail?.get(0)
            // The category is cleared before getPaymentModel builds the model from this option.
            option?.setCategory(null)
            option?.let {
                Utils.getPaymentModel(option, null)?.let {
                    SdkUiInitializer.apiLayer?.updatePaymentState(
                        it,
                        ViewUtils.getToolbar(
                            fragment.requireContext(),
                            option.additionalCharge
                        )
                    )
                }
            }
            //This Block is used for ProceedClicked Event Tracking for Tile
            AnalyticsUtils.getCTANameValueForPaymentType(PaymentType.BNPL)?.let {
                AnalyticsUtils.logTilesData(
                    fragment.requireContext(),
                    it,
                    "Tiles Proceed Clicked",
                    fragment.gvTokenPresent,
                    position
                )

                AnalyticsUtils.logTilesDataForKibana(
                    fragment.requireContext(),
                    it,
                    "Tiles Proceed Clicked",
                    position,
                    fragment.gvTokenPresent
                )
            }
        }
    }
}
