package com.payu.ui.model.utils

import android.app.Activity
import android.content.Context
import android.app.ProgressDialog
import android.graphics.Color
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

object ViewUtils {

    /** Tints the view's background with the colour (an int as text), or the colour resource. */
    fun updateBackgroundColor(context: Context, view: View?, color: String?, defaultColorRes: Int) {
        val colorInt = color?.toIntOrNull() ?: ContextCompat.getColor(context, defaultColorRes)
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
    var savedCardHeightWithAddCard: Int = 0
        private set
    private var toast: Toast? = null
    private var progressDialog: ProgressDialog? = null

    fun setSavedCardHeight(height: Int) {
        savedCardHeight = height
    }

    fun setSavedCardHeightWithAddCard(height: Int) {
        savedCardHeightWithAddCard = height
    }

    fun showSnackBar(message: String, iconRes: Int, activity: Activity?) {
        activity ?: return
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
        if (progressDialog?.isShowing == true) return
        progressDialog = ProgressDialog(context).apply {
            setCancelable(false)
            show()
        }
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    @Suppress("DEPRECATION")
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The merchant's text colour (an int as text) on the button; none keeps the layout's. */
    fun updateButtonTextColor(button: Button?, color: String?) {
        color?.toIntOrNull()?.let { button?.setTextColor(it) }
    }

    fun updateTextColor(context: Context, textView: TextView?, color: String?, defaultColorRes: Int) {
        textView?.setTextColor(color?.toIntOrNull() ?: ContextCompat.getColor(context, defaultColorRes))
    }
}
