// Stand-in for the PayU base module (in.payu, not served): credit or debit card.
package com.payu.base.models

enum class CardType(val typeName: String) {
    CC("Credit card"), DC("Debit card")
}
