// Stand-in for the PayU 3DS2 base module (in.payu, not served): the card a 3DS2 transaction is made for.
package com.payu.threedsbase.data

class CardData {
    var cardNumber: String? = null
    var cardScheme: String? = null
    var messageVersion: String? = null
}
