/*
 * Shows an ImageDetails in an optional ImageView, preferring a ready drawable over a resource id.
 */
package com.payu.ui.model.utils

import android.widget.ImageView
import com.payu.base.models.ImageDetails

object ImageViewUtils {
    /** Shows the image (a drawable, else a drawable resource); nothing when there is no view. */
    fun setImage(imageView: ImageView?, imageDetails: ImageDetails) {
        val image = imageDetails.image
        val resource = imageDetails.imageResource
        // A resource id of 0 counts as none, so with neither set the view keeps whatever image it
        // had.
        if (image != null) imageView?.setImageDrawable(image)
        else if (resource != null && resource != 0) imageView?.setImageResource(resource)
    }
}
