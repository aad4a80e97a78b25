/*
 * Holds internal helpers that build form-encoded strings and map PayU enums and warnings onto the
 * 3DS SDK's configuration types.
 */
package com.payu.threeDS2.utils

import com.payu.threedsbase.data.PayU3DS2DeviceWarning
import com.payu.threedsbase.enums.DeviceSeverity
import com.payu.threedsui.uiCustomisation.enums.ButtonTextCaseType
import com.payu.threedsui.uiCustomisation.enums.FontName
import com.wibmo.threeds2.sdk.cfg.Severity
import com.wibmo.threeds2.sdk.cfg.UiCustomization
import com.wibmo.threeds2.sdk.cfg.Warning

internal object ThreeDsMapper {
    /**
     * The value is inserted as is, without encoding, so "a" and "b" give "a=b&".
     */
    fun buildFormParam(key: String, value: String): String = "$key=$value&"

    /**
     * Expects a non-empty string, because reading the last character of an empty one throws. Only
     * a single trailing '&' is removed.
     */
    fun removeTrailingAmpersand(data: String): String {
        var result = data
        if (result[result.length - 1] == '&') {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    /**
     * Each warning keeps its id, message and list position, and severity maps one-to-one by level.
     */
    fun List<Warning>.toDeviceWarnings(): List<PayU3DS2DeviceWarning> =
        map { warning ->
            PayU3DS2DeviceWarning(
                id = warning.id,
                message = warning.message,
                severity = when (warning.severity) {
                    Severity.LOW -> DeviceSeverity.LOW
                    Severity.MEDIUM -> DeviceSeverity.MEDIUM
                    Severity.HIGH -> DeviceSeverity.HIGH
                }
            )
        }

    /**
     * The when is exhaustive, so a new FontName constant will not compile until it is mapped here.
     */
    fun FontName.toFontType(): UiCustomization.FontType =
        when (this) {
            FontName.ROBOTO_MEDIUM -> UiCustomization.FontType.ROBOTO_MEDIUM
            FontName.ROBOTO_REGULAR -> UiCustomization.FontType.ROBOTO_REGULAR
        }

    /**
     * Returns the SDK enum's name, such as "UPPER_CASE", rather than the enum itself.
     */
    fun ButtonTextCaseType.toButtonTextCase(): String =
        when (this) {
            ButtonTextCaseType.LOWER_CASE -> UiCustomization.ButtonTextTransformType.LOWER_CASE.name
            ButtonTextCaseType.UPPER_CASE -> UiCustomization.ButtonTextTransformType.UPPER_CASE.name
        }
}
