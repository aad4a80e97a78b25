package com.payu.ui

import com.payu.base.models.BaseApiLayer

/** The checkout's API layer, handed in by the host before the checkout starts. */
object SdkUiInitializer {
    var apiLayer: BaseApiLayer? = null
}
