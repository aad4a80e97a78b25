/*
 * ApiLayer reads these: the production flag, the flow flags, fonts and button text.
 */
package com.payu.threeDS2.config

import com.payu.threedsui.uiCustomisation.enums.ButtonTextCaseType
import com.payu.threedsui.uiCustomisation.enums.FontName

class PayU3DS2Config {
    var isProduction: Boolean = false
    var isFallbackAllowed: Boolean = false
    var isAuthenticationOnly: Boolean = false
    // How long the 3DS web page may take to hand over the merchant's response, in ms.
    var merchantResponseTimeout: Long = 5000L
    var fontName: FontName = FontName.ROBOTO_REGULAR
    var buttonTextCase: ButtonTextCaseType = ButtonTextCaseType.UPPER_CASE
}
