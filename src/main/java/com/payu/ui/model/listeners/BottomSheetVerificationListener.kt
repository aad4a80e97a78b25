/*
 * The view passed may be null; the implementer answers through the VerificationResultListener it
 * is handed.
 */
package com.payu.ui.model.listeners

import android.view.View

/** Verifies the input of an option sheet (its content view) and reports to the sheet. */
interface BottomSheetVerificationListener {
    fun onClick(view: View?, verificationResultListener: VerificationResultListener)
}
