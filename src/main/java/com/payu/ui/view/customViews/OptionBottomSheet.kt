/*
 * Shows one payment option in a rounded bottom sheet and reports the user's choices back through
 * the builder's callbacks. A caller fills an OptionSheetBuilder, calls build() and then show().
 * When the layout is inflated, getInflatedView copies the builder's fields into the views and
 * wires the buttons. Verify hands this object to the builder's verification listener; the answer
 * sets validityState, whose observer enables or disables Proceed. While an offer is selected, the
 * option is also checked against it, and an invalid result removes the offer.
 */
package com.payu.ui.view.customViews

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentOption
import com.payu.ui.SdkUiInitializer
import com.payu.ui.R
import com.payu.ui.model.listeners.BottomSheetValidateApiListener
import com.payu.ui.model.listeners.BottomSheetValidateResultListener
import com.payu.ui.model.listeners.BottomSheetVerificationListener
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.fragments.ImageLoadCallback

/**
 * The sheet of one payment option opened from an L1 tile: its title, text and logo, an optional
 * UPI ID or phone input with a Verify button, and Proceed, enabled while the input is valid.
 */
class OptionBottomSheet private constructor(private val builder: OptionSheetBuilder) :
    RoundedCornerBottomSheet.OnBottomSheetListener, VerificationResultListener, BottomSheetValidateResultListener {
    /**
     * Set in getInflatedView and read later by the validityState observer; null until the layout
     * is inflated.
     */
    private var proceed: Button? = null
    /**
     * Set before the first showError call in getInflatedView; while it is null, showError changes
     * nothing.
     */
    private var error: TextView? = null

    /**
     * Passes this object as the sheet's listener, so the sheet hands its inflated layout back to
     * getInflatedView; screenName serves as the fragment tag.
     */
    fun show() {
        RoundedCornerBottomSheet.newInstance(R.layout.payu_option_bottom_sheet, this)
            ?.show(builder.fragmentManager, builder.screenName)
    }

    override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
        view.findViewById<TextView>(R.id.tvOptionTitle).text = builder.title
        view.findViewById<TextView>(R.id.tvOptionSubText).text = builder.subText
        // A drawable given to the builder wins over imageUrl; the fetch below runs only when no
        // drawable was set.
        builder.drawable?.let { view.findViewById<ImageView>(R.id.ivOptionLogo).setImageDrawable(it) }
        // an option's logo (imageUrl) is fetched by the API layer
        val option = builder.paymentOption
        // imageUrl only gates the fetch: the request is built from the PaymentOption, so both must
        // be non-null.
        if (builder.drawable == null && builder.imageUrl != null && option != null)
            SdkUiInitializer.apiLayer?.getImageForPaymentOption(ImageParam(option), ImageLoadCallback(view.findViewById(R.id.ivOptionLogo)))
        val input = view.findViewById<EditText>(R.id.etPhoneAndUPI)
        val verify = view.findViewById<Button>(R.id.btnOptionVerify)
        // The input row (field and Verify) appears for a given UPI ID or when phone input is asked
        // for; otherwise both are GONE.
        val hasInput = builder.vpa != null || builder.isPhoneInputVisible
        input.visibility = if (hasInput) View.VISIBLE else View.GONE
        verify.visibility = input.visibility
        input.hint = builder.hint
        // A UPI ID takes precedence over the phone number when both are set.
        input.setText(builder.vpa ?: builder.phoneNumber)
        input.isEnabled = builder.isEnabled
        error = view.findViewById(R.id.tvOptionError)
        // Shows the builder's initial error, or hides the error view when it is null or empty.
        showError(builder.errorText)
        proceed = view.findViewById(R.id.btnOptionProceed)
        // Passes this sheet as the VerificationResultListener, so the listener's answer comes back
        // to onVerificationResult.
        verify.setOnClickListener { builder.verificationListener?.onClick(view, this) }
        proceed?.setOnClickListener {
            // Dismisses before running the callback, so the callback runs with the sheet already
            // closing.
            roundedCornerBottomSheet.dismiss()
            builder.onProceedClick?.invoke(it)
        }
        // Observed with the sheet as lifecycle owner, so updates stop when the sheet is destroyed;
        // validityState starts true, so Proceed is enabled until a verification reports invalid.
        builder.validityState.observe(roundedCornerBottomSheet) { proceed?.isEnabled = it }
        // Runs only while an offer is selected; the answer arrives at onValidateResultListener.
        if (Utils.isOfferSelected()) builder.validateApiListener?.validate(builder.paymentOption, this)
    }

    override fun handleBottomSheetClose() {}

    /**
     * Sets validityState, which the observer mirrors onto Proceed, and shows the message or hides
     * it when it is null or empty.
     */
    override fun onVerificationResult(isValid: Boolean, errorMessage: String?) {
        builder.validityState.value = isValid
        showError(errorMessage)
    }

    /** An offer that does not hold for the option is removed. */
    override fun onValidateResultListener(isValid: Boolean) {
        if (!isValid) builder.offerApplyListener?.removeOffer(false)
    }

    /**
     * Null or empty text hides the error view; any other text shows it.
     */
    private fun showError(text: String?) {
        error?.text = text
        error?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Collects the sheet's content and callbacks; most fields are public vars set directly, while
     * validateApiListener and onProceedClick can only be set through their setter methods.
     */
    class OptionSheetBuilder(val fragmentManager: FragmentManager, val screenName: String) {
        var title: String? = null
        var subText: String? = null
        var imageUrl: String? = null
        var drawable: Drawable? = null
        var hint: String? = null
        var vpa: String? = null
        var phoneNumber: String? = null
        var isPhoneInputVisible = false
        var isEnabled = true
        var errorText: String? = null
        /**
         * Lives in the builder, so every sheet built from the same builder shares this validity;
         * it starts true.
         */
        val validityState = MutableLiveData(true)
        var verificationListener: BottomSheetVerificationListener? = null
        var paymentOption: PaymentOption? = null
        var offerApplyListener: OfferApplyListener? = null
        var validateApiListener: BottomSheetValidateApiListener? = null
            private set
        var onProceedClick: ((View?) -> Unit)? = null
            private set

        /**
         * The only setter that returns the builder for chaining.
         */
        fun setTitle(title: String?): OptionSheetBuilder = apply { this.title = title }

        fun setOnProceedClick(onProceedClick: (View?) -> Unit) {
            this.onProceedClick = onProceedClick
        }

        fun setValidateApiListener(listener: BottomSheetValidateApiListener) {
            validateApiListener = listener
        }

        /**
         * Hands the builder itself to the sheet, which reads its fields at inflation time, so
         * changes made after build() but before inflation still show.
         */
        fun build(): OptionBottomSheet = OptionBottomSheet(this)
    }
}
