/*
 * Holds a request's URL and HTTP method as plain strings.
 */
package com.payu.crashlogger.request

data class RequestInfo(
    val url: String,
    val method: String
)
