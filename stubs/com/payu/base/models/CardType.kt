// Stand-in for the PayU base module (in.payu, not served): credit or debit card.
package com.payu.base.models

enum class CardType {
    CC, DC
}
