// Stand-in for the Wibmo 3DS2 SDK (not served): how grave a device warning is.
package com.wibmo.threeds2.sdk.cfg

enum class Severity { LOW, MEDIUM, HIGH }
