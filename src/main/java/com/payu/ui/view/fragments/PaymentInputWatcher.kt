package com.payu.ui.view.fragments

import android.text.Editable
import android.text.TextWatcher
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.model.utils.ViewUtils

/**
 * The `PaymentInputWatcher` class implements the `TextWatcher` interface
 * to monitor and handle changes in payment input text.
 *
 * It updates the view model, validates input, and adjusts UI elements
 * based on the entered text and selected payment type.
 *
 * @property fragment A reference to the `CardNumberFragment` that uses this text watcher.
 */

internal class PaymentInputWatcher(private val fragment: CardNumberFragment) : TextWatcher {
    private var previousText: String? = null

    /**
     * Saves the text before the edit so afterTextChanged can compare against it.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Remember the text before the change so it can be compared afterwards.
        previousText = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This method is intentionally left empty to comply with the `TextWatcher` interface.
        // No action is required while the text is being changed in this case.
    }

    override fun afterTextChanged(s: Editable?) {
        // When the entered text changes, the inputText of the viewModel is updated.
        fragment.viewModel?.setInputText(s.toString())
        // For UPI, the neutral border is restored before validation, which may change it again.
        if (fragment.viewModel?.paymentType == PaymentType.UPI) {
            fragment.phoneNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
            ViewUtils.updateStrokeColor(
                fragment.requireContext(),
                fragment.phoneNumberLayout,
                R.color.payu_color_338f9dbd
            )
            fragment.viewModel?.validateInput(s.toString(), previousText)
        }
        val inputText = s.toString()
        // When exactly one character was appended to the old text, the cursor moves to the end.
        // For example "ab" becoming "abc" moves it to index 3.
        inputText.takeIf { it.isNotEmpty() }?.dropLast(1)?.toString()
            ?.takeIf { it == previousText }?.let {
                fragment.phoneEditText?.setSelection(inputText.length)
            }
    }
}
