// Stand-in for the PayU base module (in.payu, not served): hears the image fetched for a payment option.
package com.payu.base.listeners

import com.payu.base.models.ImageDetails

interface OnFetchImageListener {
    fun onImageGenerated(result: ImageDetails)
}
