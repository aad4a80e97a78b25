// Stand-in for the Wibmo 3DS2 SDK (not served): what the device sends in a 3DS2 authentication.
package com.wibmo.threeds2.sdk

class AuthenticationRequestParameters(
    val sdkTransactionID: String,
    val deviceData: String,
    val sdkEphemeralPublicKey: String,
    val sdkAppID: String,
    val sdkReferenceNumber: String,
    val messageVersion: String
)
