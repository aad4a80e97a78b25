// Stand-in for the PayU 3DS2 base module (in.payu, not served): a card-BIN lookup request.
package com.payu.threedsbase.data.apiRequest

class CardBinInfoRequest(var cardDetails: String? = null)
