// Stand-in for the PayU 3DS2 base module (in.payu, not served): the authentication response of a 3DS2 payment.
package com.payu.threedsbase.data.apiResponse

class PArsResponse {
    var cavv: String? = null
    var eci: String? = null
    var threeDSTransID: String? = null
    var threeDSTransStatus: String? = null
    var threeDSVersion: String? = null
    var threeDSTransStatusReason: String? = null
    var threeDSServerTransID: String? = null
    var acsSignedContent: String? = null
    var acsReferenceNumber: String? = null
    var acsTransID: String? = null
}
