// Stand-in for the PayU 3DS2 base module (in.payu, not served): a 3DS2 step's outcome, with the host asked for each hash.
package com.payu.threedsbase.interfaces.listeners

interface PayU3DS2Callback : PayU3DS2BaseCallback {
    fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGeneratedListener)
}
