/*
 * Checks whether a string is a hex color: "#" followed by exactly three or six hex digits.
 */
package com.payu.threeDS2.utils

import java.util.regex.Matcher
import java.util.regex.Pattern

object ColorValidator {

    private var pattern: Pattern? = null
    private var matcher: Matcher? = null

    private const val HEX_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$"

    fun isValidHexColor(hex: String?): Boolean {
        // Null or empty input returns false before any pattern is compiled.
        if (hex == null || hex.isEmpty()) return false

        // Under this pattern "#1A2b3C" and "#fff" match, while "fff" and "#ffff" do not.
        pattern = Pattern.compile(HEX_PATTERN)
        matcher = pattern!!.matcher(hex)

        return matcher!!.matches()
    }
}
