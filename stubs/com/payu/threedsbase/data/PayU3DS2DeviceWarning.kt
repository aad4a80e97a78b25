// Stand-in for the PayU 3DS2 base module (in.payu, not served): a security warning about the device.
package com.payu.threedsbase.data

import com.payu.threedsbase.enums.DeviceSeverity

data class PayU3DS2DeviceWarning(val id: String?, val message: String?, val severity: DeviceSeverity)
