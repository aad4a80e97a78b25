// Stand-in for the PayU base module (in.payu, not served): the merchant's checkout settings (colours as colour ints in text, custom notes).
package com.payu.base.models

class BaseConfig {
    var primaryColor: String? = null
    var baseTextColor: String? = null
    var customNoteDetails: ArrayList<CustomNote>? = null
}
