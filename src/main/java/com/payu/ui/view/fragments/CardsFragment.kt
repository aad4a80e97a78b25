package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.CardOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.viewmodel.PaymentOptionViewModel
import java.util.Calendar

/**
 * The card-entry screen ("Add Card"): number, expiry (MM/YY) and CVV; a card that passes the
 * checks (Luhn, a month not past, a 3 or 4 digit CVV) is handed to the checkout as the option to
 * pay with, else the error is shown.
 */
class CardsFragment : Fragment() {
    var isAnimating = false
    var optionsLayout: LinearLayout? = null
    var imageView: ImageView? = null
    private var errorText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.payu_fragment_add_card, container, false)
        optionsLayout = view.findViewById(R.id.llCardOptions)
        imageView = view.findViewById(R.id.ivCardScheme)
        errorText = view.findViewById(R.id.tvCardError)
        val number = view.findViewById<EditText>(R.id.etCardNumber)
        val expiry = view.findViewById<EditText>(R.id.etCardExpiry)
        val cvv = view.findViewById<EditText>(R.id.etCardCvv)
        view.findViewById<Button>(R.id.btnPayWithCard).setOnClickListener {
            val card = readCard(number.text.toString(), expiry.text.toString(), cvv.text.toString())
            if (card != null) {
                errorText?.visibility = View.GONE
                ViewModelProvider(requireActivity()).get(PaymentOptionViewModel::class.java)
                    .onPaymentOptionSelected(card)
            }
        }
        return view
    }

    private fun readCard(numberText: String, expiryText: String, cvvText: String): CardOption? {
        val number = numberText.replace(" ", "")
        val expiry = Regex("^(\\d{2})/(\\d{2})$").find(expiryText.trim())
        val month = expiry?.groupValues?.get(1)?.toInt() ?: 0
        val year = 2000 + (expiry?.groupValues?.get(2)?.toInt() ?: 0)
        val now = Calendar.getInstance()
        val error = when {
            !isValidCardNumber(number) -> R.string.payu_invalid_card_number
            month !in 1..12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 -> R.string.payu_invalid_expiry
            !Regex("^\\d{3,4}$").matches(cvvText) -> R.string.payu_invalid_cvv
            else -> null
        }
        if (error != null) {
            errorText?.setText(error)
            errorText?.visibility = View.VISIBLE
            return null
        }
        return CardOption().apply {
            cardNumber = number
            expiryMonth = month
            expiryYear = year
            cvv = cvvText
            paymentType = PaymentType.CARD
        }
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
