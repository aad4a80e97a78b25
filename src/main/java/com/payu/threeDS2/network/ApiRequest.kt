/*
 * Holds one API call's URL, body, headers and query parameters; the url setter stores what
 * GatewayUrl.resolve returns for the given value.
 */
package com.payu.threeDS2.network

import com.payu.threeDS2.config.GatewayUrl

class ApiRequest {
    var url: String? = null
        set(value) {
            field = GatewayUrl.resolve(value)
        }
    var body: String? = null
    var headers: HashMap<String, String>? = null
    var queryParams: HashMap<String, String>? = null
}
