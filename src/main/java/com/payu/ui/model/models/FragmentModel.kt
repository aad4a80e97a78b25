/*
 * Holder read by CheckoutActivity's replaceFragment observer: a null fragment is skipped, and tag
 * names both the fragment and its back-stack entry.
 */
package com.payu.ui.model.models

import androidx.fragment.app.Fragment

/** A fragment for the checkout activity to show, whether the back key returns from it, and its tag. */
class FragmentModel {
    var fragment: Fragment? = null
    var addToBackStack: Boolean = true
    var tag: String? = null
}
