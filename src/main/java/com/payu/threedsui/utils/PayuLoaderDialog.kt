/*
 * Shows a fullscreen, cancelable loading dialog whose image view plays an animated vector drawable
 * in an endless loop. Construction inflates the progress layout, finds the image view and hands it
 * to loadLogo. That method builds the drawable, attaches a callback that restarts the same
 * drawable whenever it ends, sets it on the view and starts it.
 */
package com.payu.threedsui.utils

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/** Fullscreen custom progress dialog showing a looping animated logo. */
class PayuLoaderDialog(context: Context) : Dialog(context, R.style.Theme_AppCompat_Light_NoActionBar) {

    init {
        val root = LayoutInflater.from(context).inflate(com.payu.threedsui.R.layout.custom_progress_dialog, null, false)
        setContentView(root)

        val logo = root.findViewById<AppCompatImageView>(com.payu.threedsui.R.id.payu_progress_loader)
        loadLogo(logo, com.payu.threedsui.R.drawable.threeds_payu_logo)

        setCancelable(true)
        // The back key can dismiss the dialog, but taps outside it cannot.
        setCanceledOnTouchOutside(false)
    }

    fun loadLogo(logo: AppCompatImageView, type: Int) {
        val animatedDrawable = AnimatedVectorDrawableCompat.create(logo.context, type)
        // When create yields null, no callback is registered, the view's image is cleared by the
        // null drawable, and nothing is started.
        animatedDrawable?.let {
            it.registerAnimationCallback(AnimationLoopCallback(logo, it))
        }
        logo.setImageDrawable(animatedDrawable)
        animatedDrawable?.start()
    }

    /**
     * Holds the view only so that the restart can be posted to it; the drawable passed in is the
     * same instance that gets restarted.
     */
    class AnimationLoopCallback(
        private val view: AppCompatImageView,
        private val compat: AnimatedVectorDrawableCompat
    ) : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            // Posting defers the restart to the view's message queue instead of calling start from
            // inside the end notification.
            view.post { startAnimation(compat) }
        }

        companion object {
            fun startAnimation(compat: AnimatedVectorDrawableCompat) {
                compat.start()
            }
        }
    }
}
