/*
 * Callback for PayUNetworkHandler, always called on the main thread with PayUNetworkData.type.
 */
package com.payu.otpassist.network

import okhttp3.Headers

interface PayUAsyncTaskResponse {
    /** responseCode 0 means no answer (the call failed). */
    fun onPayUAsyncTaskResponse(requestType: String, response: String, headers: Headers?, responseCode: Int)
}
