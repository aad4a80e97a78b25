// Stand-in for the PayU base module (in.payu, not served): hears how the deletion of a saved option went.
package com.payu.base.listeners

import com.payu.base.models.ErrorResponse
import com.payu.base.models.SavedCardOption

interface OnDeleteSavedOptionListener {
    fun onDeleteSavedOption(savedCardOption: SavedCardOption)
    fun onError(errorResponse: ErrorResponse)
}
