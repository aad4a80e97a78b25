// Stand-in for the Wibmo 3DS2 SDK (not served): the look of the challenge screens.
package com.wibmo.threeds2.sdk.cfg

class UiCustomization {
    var fontType: FontType = FontType.ROBOTO_REGULAR
    var buttonTextTransform: String = ButtonTextTransformType.UPPER_CASE.name

    enum class FontType { ROBOTO_MEDIUM, ROBOTO_REGULAR }

    enum class ButtonTextTransformType { LOWER_CASE, UPPER_CASE }
}
