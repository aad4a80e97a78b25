// Stand-in for the PayU base module (in.payu, not served): an EMI option (a bank, whose optionList holds its tenures, or a tenure).
package com.payu.base.models

class EMIOption : PaymentOption() {
    var isBankOption: Boolean = false
}
