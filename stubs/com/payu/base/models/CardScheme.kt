// Stand-in for the PayU base module (in.payu, not served): the card network.
package com.payu.base.models

enum class CardScheme {
    VISA, MAST, MAES, SMAE, AMEX, DINR, JCB, RUPAY, RUPAYCC, SODEXO, UNKNOWN
}
