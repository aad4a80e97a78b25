/*
 * Tags what ImageDetails.drawable holds, since that field is typed Any.
 */
package com.payu.assetprovider.enums

enum class DrawableType {
    Bitmap, PictureDrawable
}
