/*
 * The two Roboto weights a font setting can name.
 */
package com.payu.threedsui.uiCustomisation.enums

enum class FontName { ROBOTO_MEDIUM, ROBOTO_REGULAR }
