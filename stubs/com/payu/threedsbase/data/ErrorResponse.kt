// Stand-in for the PayU 3DS2 base module (in.payu, not served): an error code and its message.
package com.payu.threedsbase.data

class ErrorResponse {
    var errorCode: Int? = null
    var errorMessage: String? = null
}
