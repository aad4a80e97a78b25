/*
 * When an animation on a CardsFragment ends, clears the fragment's isAnimating flag and hides its
 * options layout with GONE; start and repeat are ignored.
 */
package com.payu.ui.view.fragments

import android.view.View
import android.view.animation.Animation

internal class AnimationHideListener(private val fragment: CardsFragment) :
    Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.isAnimating = false
        fragment.optionsLayout?.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

}
