/*
 * One image result: drawable is untyped, so check drawableType before casting it.
 */
package com.payu.assetprovider.model

import com.payu.assetprovider.enums.DrawableType

data class ImageDetails(
    var drawableType: DrawableType?,
    var drawable: Any?,
    var imageUrl: String = ""
)
