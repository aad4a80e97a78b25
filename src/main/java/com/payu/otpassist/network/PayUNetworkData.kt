/*
 * One request for PayUNetworkHandler. Only a requestType of POST, in any case, sends a body; any
 * other value makes a GET.
 */
package com.payu.otpassist.network

class PayUNetworkData {
    var url: String? = null
    var request: String? = null
    var requestType: String = "GET"
    var contentType: String = "application/x-www-form-urlencoded"
    var headers: HashMap<String, String>? = null
    // seconds
    var timeOut: Int = 30
    // handed back to the response listener as its requestType
    var type: String = ""
}
