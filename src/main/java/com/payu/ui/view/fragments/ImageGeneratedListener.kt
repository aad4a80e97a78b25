/*
 * Receives a fetched image for a CardsFragment and passes it to ImageViewUtils to show in the
 * fragment's imageView.
 */
package com.payu.ui.view.fragments

import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.ImageDetails
import com.payu.ui.model.utils.ImageViewUtils

internal class ImageGeneratedListener(private val fragment: CardsFragment) : OnFetchImageListener {

    override fun onImageGenerated(result: ImageDetails) {
        ImageViewUtils.setImage(fragment.imageView, result)
    }
}
