// Stand-in for the Wibmo 3DS2 SDK (not served): the end of a challenge, with the transaction status.
package com.wibmo.threeds2.sdk.event

class CompletionEvent(val sdkTransactionID: String, val transactionStatus: String, val error: String = "")
