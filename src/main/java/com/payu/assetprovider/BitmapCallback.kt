/*
 * Receives one loaded image as ImageDetails; drawableType says what it holds.
 */
package com.payu.assetprovider

import com.payu.assetprovider.model.ImageDetails

interface BitmapCallback {
    fun onBitmapReceived(imageDetails: ImageDetails)
}
