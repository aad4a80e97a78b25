// Stand-in for the PayU 3DS2 base module (in.payu, not served): receives the hashes the host signed, by hash name.
package com.payu.threedsbase.interfaces.listeners

interface PayUHashGeneratedListener {
    fun onHashGenerated(map: HashMap<String, String>)
}
