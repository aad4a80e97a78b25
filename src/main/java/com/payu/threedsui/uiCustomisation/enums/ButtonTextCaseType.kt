/*
 * Case choices for button text: all lower or all upper.
 */
package com.payu.threedsui.uiCustomisation.enums

enum class ButtonTextCaseType { LOWER_CASE, UPPER_CASE }
