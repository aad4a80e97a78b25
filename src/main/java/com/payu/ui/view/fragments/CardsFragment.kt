package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.CardOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.view.fragments.handlers.VerifyErrorHandler
import com.payu.ui.viewmodel.CardBaseViewModel
import com.payu.ui.viewmodel.PaymentOptionViewModel
import java.util.Calendar

/**
 * The card-entry screen ("Add Card"): number, expiry (MM/YY) and CVV; a card that passes
 * CardBaseViewModel's checks is handed to the checkout as the option to pay with, else
 * VerifyErrorHandler shows the error.
 */
class CardsFragment : Fragment() {
    var isAnimating = false
    var optionsLayout: LinearLayout? = null
    var imageView: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.payu_fragment_add_card, container, false)
        optionsLayout = view.findViewById(R.id.llCardOptions)
        imageView = view.findViewById(R.id.ivCardScheme)
        val viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(CardBaseViewModel::class.java)
        VerifyErrorHandler(viewModel).apply {
            bindViews(view)
            observeViewModel(requireActivity())
        }
        val number = view.findViewById<EditText>(R.id.etCardNumber)
        val expiry = view.findViewById<EditText>(R.id.etCardExpiry)
        val cvv = view.findViewById<EditText>(R.id.etCardCvv)
        view.findViewById<Button>(R.id.btnPayWithCard).setOnClickListener {
            val card = viewModel.validateCard(number.text.toString(), expiry.text.toString(), cvv.text.toString())
            if (card != null) {
                ViewModelProvider(requireActivity()).get(PaymentOptionViewModel::class.java)
                    .onPaymentOptionSelected(card)
            }
        }
        return view
    }

    companion object {
        /** 12 to 19 digits whose Luhn sum is a multiple of 10. */
        fun isValidCardNumber(number: String): Boolean {
            if (!Regex("^\\d{12,19}$").matches(number)) return false
            var sum = 0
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
