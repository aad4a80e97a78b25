// Stand-in for the PayU 3DS2 base module (in.payu, not served): receives the post data of the non-3DS2 (web) fallback.
package com.payu.threedsbase.interfaces.listeners

interface FallbackPostDataListener {
    fun onFallbackPostDataGenerated(fallbackPostData: String)
}
