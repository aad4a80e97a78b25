package com.payu.ui.model.utils

import android.content.Context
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
}
