// Stand-in for the PayU 3DS2 base module (in.payu, not served): the steps of the 3DS2 flow.
package com.payu.threedsbase.enums

enum class APICommand { BinInfo, InitiatePayment, ChallengeFlow, AuthorizePayment, AuthenticatePayment }
