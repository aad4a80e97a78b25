/*
 * Shows or hides the verify error block from the view model's verifyErrorMessage. Call bindViews
 * before messages arrive so both views are found; until then, updates are skipped.
 */
package com.payu.ui.view.fragments.handlers

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.payu.ui.R
import com.payu.ui.viewmodel.CardBaseViewModel

class VerifyErrorHandler(val viewModel: CardBaseViewModel)
{

    var errorText: TextView? = null
    var errorLayout: LinearLayout? = null

    fun bindViews(rootView: View)
    {
        errorText = rootView.findViewById(R.id.tvVerifyError)
        errorLayout = rootView.findViewById(R.id.layoutVerifyError)
    }

    fun observeViewModel(context: Context)
    {
        // The context must be a LifecycleOwner, or the cast throws.
        viewModel.verifyErrorMessage.observe(context as LifecycleOwner) { showVerifyError(it) }
    }

    private fun showVerifyError(message: String?)
    {
        // A null or empty message hides the layout and keeps the old text, which is shown again
        // only once a new message replaces it.
        if (message.isNullOrEmpty())
        {
            errorLayout?.visibility = View.GONE
        }
        else
        {
            errorLayout?.visibility = View.VISIBLE
            errorText?.text = message
        }
    }
}
