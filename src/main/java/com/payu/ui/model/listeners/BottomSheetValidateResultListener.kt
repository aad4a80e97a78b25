/*
 * Receives whether a validation asked through BottomSheetValidateApiListener passed.
 */
package com.payu.ui.model.listeners

interface BottomSheetValidateResultListener {
    fun onValidateResultListener(isValid: Boolean)
}
