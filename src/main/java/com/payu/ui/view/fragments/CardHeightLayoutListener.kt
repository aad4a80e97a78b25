/*
 * On each global layout pass, stores itself on the SavedCardsFragment, reports a card height to
 * the fragment's view model and then calls updateCardHeight. This happens only while the fragment
 * has a context. A positive height cached in ViewUtils is preferred; otherwise the recycler's
 * measured height is used.
 */
package com.payu.ui.view.fragments

import android.view.ViewTreeObserver
import com.payu.ui.model.utils.ViewUtils

internal class CardHeightLayoutListener(private val fragment: SavedCardsFragment) : ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        fragment.context?.let{ context ->
            fragment.layoutListener = this
            if (fragment.showSavedCards) {
                if (ViewUtils.savedCardHeight > 0) {
                    fragment.savedCardsViewModel?.onCardHeightChanged((ViewUtils.savedCardHeight))
                } else {
                    fragment.savedCardsViewModel?.onCardHeightChanged(fragment.savedCardsRecycler?.measuredHeight!!)

                }
            } else {
                if (ViewUtils.savedCardHeightWithAddCard > 0) {
                    fragment.savedCardsViewModel?.onCardHeightChanged(ViewUtils.savedCardHeightWithAddCard)
                } else {
                    // Only the first nonzero measurement is kept, so later layout passes reuse it
                    // instead of measuring again.
                    if (fragment.measuredCardHeight == 0) {
                        fragment.measuredCardHeight = fragment.savedCardsRecycler?.measuredHeight!!
                    }
                    fragment.savedCardsViewModel?.onCardHeightChanged(fragment.measuredCardHeight)
                }
            }
            fragment.updateCardHeight()
        }
    }
}
