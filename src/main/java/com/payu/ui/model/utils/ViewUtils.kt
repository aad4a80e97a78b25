/*
 * Singleton of view helpers, plus a little process-wide UI state. Colour helpers take the
 * merchant's colour as an integer in text and fall back to a colour resource. Messages go through
 * one stored Toast, so a new message or dismissSnackBar cancels the old one. One non-cancelable
 * progress dialog is shown and hidden through a stored reference. The saved-card area heights are
 * cached across screens, and getToolbar builds the paying toolbar from the amount in
 * SdkUiInitializer.apiLayer.
 */
package com.payu.ui.model.utils

import android.app.Activity
import android.content.Context
import android.app.ProgressDialog
import android.graphics.Color
import android.net.ConnectivityManager
import android.graphics.drawable.GradientDrawable
import android.content.res.ColorStateList
import android.view.animation.TranslateAnimation
import android.view.animation.CycleInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import com.payu.base.models.PayUToolbar
import android.widget.TextView
import android.widget.Toast
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

object ViewUtils {

    /** Tints the view's background with the colour (an int as text), or the colour resource. */
    fun updateBackgroundColor(context: Context, view: View?, color: String?, defaultColorRes: Int) {
        // The text must be a decimal Int in ARGB form, such as "-1". A hex string like "#FFFFFF"
        // fails toIntOrNull and the resource colour is used.
        val colorInt = color?.toIntOrNull() ?: ContextCompat.getColor(context, defaultColorRes)
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views sharing the drawable. A view without a background gets a plain colour instead.
        val background = view?.background?.mutate()
        if (background != null) background.setTint(colorInt) else view?.setBackgroundColor(colorInt)
    }

    fun getDrawable(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)

    /** A short message for the user (a toast; the material snackbar is not in this build). */
    fun showSnackBar(message: String, iconRes: Int, activity: Activity, backgroundColorRes: Int) =
        showSnackBar(message, iconRes, activity)

    /** The measured height of the saved cards' area, kept across the screen's instances (0: not measured). */
    var savedCardHeight: Int = 0
        private set
    /**
     * Same cache as savedCardHeight, for the layout measured with the add card; 0 until set.
     */
    var savedCardHeightWithAddCard: Int = 0
        private set
    /**
     * The one toast on screen, kept so the next message or dismissSnackBar can cancel it.
     */
    private var toast: Toast? = null
    /**
     * Set by showProgressDialog and cleared only by hideProgressDialog.
     */
    private var progressDialog: ProgressDialog? = null

    fun setSavedCardHeight(height: Int) {
        savedCardHeight = height
    }

    fun setSavedCardHeightWithAddCard(height: Int) {
        savedCardHeightWithAddCard = height
    }

    fun showSnackBar(message: String?, iconRes: Int, activity: Activity?) {
        // A missing activity or message shows nothing and leaves any current toast up.
        if (activity == null || message == null) return
        // Cancelling first keeps messages from queueing behind one another; only the newest shows.
        toast?.cancel()
        toast = Toast.makeText(activity, message, Toast.LENGTH_LONG).also { it.show() }
    }

    fun dismissSnackBar() {
        toast?.cancel()
        toast = null
    }

    @Suppress("DEPRECATION")
    fun showProgressDialog(context: Context?) {
        context ?: return
        // A second call while a dialog shows is ignored, so overlapping loads share one dialog and
        // a single hide closes it.
        if (progressDialog?.isShowing == true) return
        progressDialog = ProgressDialog(context).apply {
            // Not cancelable: neither the back key nor an outside tap removes it, so
            // hideProgressDialog must be called.
            setCancelable(false)
            show()
        }
    }

    fun hideProgressDialog() {
        // With no dialog this does nothing; the field is cleared either way.
        progressDialog?.dismiss()
        progressDialog = null
    }

    @Suppress("DEPRECATION")
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only the active network's connected state is read; no active network counts as offline.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The merchant's text colour (an int as text) on the button; none keeps the layout's. */
    fun updateButtonTextColor(button: Button?, color: String?) {
        color?.toIntOrNull()?.let { button?.setTextColor(it) }
    }

    fun updateTextColor(context: Context, textView: TextView?, color: String?, defaultColorRes: Int) {
        // Same rule as updateBackgroundColor: integer text, else the resource colour.
        textView?.setTextColor(color?.toIntOrNull() ?: ContextCompat.getColor(context, defaultColorRes))
    }

    fun enableView(view: View?) {
        view?.isEnabled = true
        // Always sets full opacity, overwriting any alpha set elsewhere.
        view?.alpha = 1f
    }

    fun disableView(view: View?) {
        view?.isEnabled = false
        // Disabled views show at half opacity; enableView restores 1.
        view?.alpha = 0.5f
    }

    fun changeProgressBarColor(progressBar: ProgressBar?, color: String?) {
        // Tints only the indeterminate drawable; an absent or unparsable colour leaves the bar as
        // it is.
        color?.toIntOrNull()?.let { progressBar?.indeterminateTintList = ColorStateList.valueOf(it) }
    }

    /** The view's border in the merchant's colour (an int as text), else the colour resource. */
    fun updateStrokeColor(context: Context, view: View?, color: String?, defaultColorRes: Int) =
        updateStrokeColorInt(view, color?.toIntOrNull() ?: ContextCompat.getColor(context, defaultColorRes))

    fun updateStrokeColor(context: Context, view: View?, colorRes: Int) =
        updateStrokeColorInt(view, ContextCompat.getColor(context, colorRes))

    /** The neutral border (the field not focused). */
    fun updateStrokeColor(context: Context, view: View?) =
        updateStrokeColorInt(view, ContextCompat.getColor(context, com.payu.ui.R.color.payu_color_338f9dbd))

    /**
     * Only a GradientDrawable background gets a 2 px border; any other background is left as is.
     * mutate() keeps the change to this view.
     */
    private fun updateStrokeColorInt(view: View?, color: Int) {
        (view?.background?.mutate() as? GradientDrawable)?.setStroke(2, color)
    }

    /**
     * The keyboard is hidden by the view's window token; hideSoftKeyboard passes the focused view,
     * whose token is null when nothing has focus.
     */
    fun hideSoftKeyboardFromToken(activity: Activity, view: View?) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view?.windowToken, 0)
    }

    fun hideSoftKeyboard(activity: Activity) = hideSoftKeyboardFromToken(activity, activity.currentFocus)

    fun showNetworkError(activity: Activity) =
        showSnackBar(activity.getString(com.payu.ui.R.string.payu_no_internet_connection), com.payu.ui.R.drawable.payu_no_internet, activity)

    fun showSoftKeyboard(activity: Activity) {
        // Needs a focused view; with none, no keyboard is requested.
        activity.currentFocus?.let {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(it, 0)
        }
    }

    /** A short sideways shake that draws the eye to the view. */
    fun shakeAnimationInView(view: View) {
        // The slide runs 0 to 10 px, which CycleInterpolator(4f) turns into a sine over 400 ms.
        // The view swings up to 10 px either way four times and ends where it began.
        view.startAnimation(TranslateAnimation(0f, 10f, 0f, 0f).apply {
            duration = 400
            interpolator = CycleInterpolator(4f)
        })
    }

    /** The toolbar while paying: the amount with the option's additional charge. */
    fun getToolbar(context: Context, additionalCharge: Double?): PayUToolbar {
        // The amount must parse as a number: "1000" with an additional charge of 25.5 shows
        // "₹1,025.50" under the default text. An unparsable or missing amount gives a toolbar
        // built with null.
        val amount = com.payu.ui.SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull()
        return PayUToolbar(amount?.let { Utils.getFormattedAmount(it + (additionalCharge ?: 0.0), context) })
    }
}
