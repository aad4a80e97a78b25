// Stand-in for the PayU 3DS2 base module (in.payu, not served): the device's authentication-request data.
package com.payu.threedsbase.data

class PArqResponse {
    var sdkTransID: String? = null
    var sdkAppID: String? = null
    var sdkReferenceNumber: String? = null
    var sdkEphemPubKey: String? = null
    var deviceData: String? = null
    var messageVersion: String? = null
    var warnings: List<PayU3DS2DeviceWarning> = emptyList()
}
