// Stand-in for the PayU 3DS2 base module (in.payu, not served): what the gateway tells of a card BIN.
package com.payu.threedsbase.data.apiResponse

class BinInfoResponse {
    var cardType: String? = null
    var domestic: String? = null
    var atmPinCard: String? = null
    var issuingBank: String? = null
    var bin: String? = null
    var category: String? = null
    var otpOnTheFly: Int = 0
    var siSupported: Int = 0
    var messageVersion: String? = null
}
