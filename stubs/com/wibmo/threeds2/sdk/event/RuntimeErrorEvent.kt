// Stand-in for the Wibmo 3DS2 SDK (not served): a run-time error during a challenge.
package com.wibmo.threeds2.sdk.event

class RuntimeErrorEvent(val errorCode: String?, val errorMessage: String?)
