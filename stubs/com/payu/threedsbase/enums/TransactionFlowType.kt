// Stand-in for the PayU 3DS2 base module (in.payu, not served): the 3DS2 transaction status that picks the flow (EMV 3DS: Y authenticated, C challenge).
package com.payu.threedsbase.enums

enum class TransactionFlowType(val value: String) { Frictionless("Y"), Challenge("C") }
