/*
 * Loops an animated vector drawable, once registered as that drawable's callback.
 */
package com.payu.otpassist.utils

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/** Restarts the loader's animation each time it ends, so it loops. */
class LoaderAnimationCallback(private val avd: AnimatedVectorDrawableCompat) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        avd.start()
    }
}
