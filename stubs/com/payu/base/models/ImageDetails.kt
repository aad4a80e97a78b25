// Stand-in for the PayU base module (in.payu, not served): an image for a payment option (a drawable, or a drawable resource).
package com.payu.base.models

import android.graphics.drawable.Drawable

class ImageDetails(var image: Drawable? = null, var imageResource: Int? = null)
