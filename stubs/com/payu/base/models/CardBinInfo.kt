// Stand-in for the PayU base module (in.payu, not served): what the BIN of a card tells.
package com.payu.base.models

class CardBinInfo {
    var cardType: CardType? = null
    var cardScheme: CardScheme? = null
    var isDomestic: Boolean = true
}
