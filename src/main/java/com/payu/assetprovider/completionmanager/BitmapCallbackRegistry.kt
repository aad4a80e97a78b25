/*
 * Keeps one shared, process-wide map from image URL to the callbacks waiting on it, so that
 * several requests for the same URL gather under one entry while only the first learns that it is
 * first.
 */
package com.payu.assetprovider.completionmanager

import com.payu.assetprovider.BitmapCallback
import com.payu.assetprovider.model.ImageDetails

object BitmapCallbackRegistry {

    /**
     * As a JvmField, Java callers see this as a public static field that they can read or replace
     * directly.
     */
    @JvmField
    var callbacksByUrl: HashMap<String, ArrayList<BitmapCallback>> = HashMap()

    // Returns true when this is the first callback registered for the image's URL.
    fun addCallback(imageDetails: ImageDetails, bitmapCallback: BitmapCallback): Boolean {
        var callbackList: ArrayList<BitmapCallback>

        val callbacksForRequestedUrl = callbacksByUrl[imageDetails.imageUrl]
        if (callbacksForRequestedUrl == null) {
            callbackList = ArrayList()
        } else {
            callbackList = callbacksForRequestedUrl
        }

        callbackList.add(bitmapCallback)
        // Storing back only matters for a new list; an existing list was mutated in place and is
        // put back unchanged.
        callbacksByUrl[imageDetails.imageUrl] = callbackList
        return (callbacksForRequestedUrl == null)
    }
}
