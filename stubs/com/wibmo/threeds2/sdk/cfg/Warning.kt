// Stand-in for the Wibmo 3DS2 SDK (not served): a security warning about the device.
package com.wibmo.threeds2.sdk.cfg

class Warning(val id: String, val message: String, val severity: Severity)
