/*
 * Receives an image fetched by the API layer and hands it, with the target ImageView, to
 * ImageViewUtils.setImage; the view may be null.
 */
package com.payu.ui.view.fragments

import android.widget.ImageView
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.ImageDetails
import com.payu.ui.model.utils.ImageViewUtils

/** Puts the fetched image into the view. */
internal class ImageLoadCallback(private val imageView: ImageView?) : OnFetchImageListener {
    override fun onImageGenerated(result: ImageDetails) {
        ImageViewUtils.setImage(imageView, result)
    }
}
