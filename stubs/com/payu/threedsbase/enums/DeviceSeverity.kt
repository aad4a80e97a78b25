// Stand-in for the PayU 3DS2 base module (in.payu, not served): how grave a device warning is.
package com.payu.threedsbase.enums

enum class DeviceSeverity { LOW, MEDIUM, HIGH }
