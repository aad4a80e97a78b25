// Stand-in for the Wibmo 3DS2 SDK (not served): a 3DS protocol error during a challenge.
package com.wibmo.threeds2.sdk.event

class ProtocolErrorEvent(val sdkTransactionID: String, val errorMessage: ErrorMessage?) {
    class ErrorMessage(val errorCode: String?, val errorDescription: String?, val errorDetails: String?)
}
