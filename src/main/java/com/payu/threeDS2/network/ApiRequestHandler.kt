/*
 * Pairs an ApiLayer with the auth_only value sent for its payment, which starts as "0".
 */
package com.payu.threeDS2.network

/**
 * Carries the API layer into the payment request; authOnlyValue is the _payment request's
 * auth_only flag ("2" asks for authentication only).
 */
class ApiRequestHandler(val apiLayer: ApiLayer) {
    var authOnlyValue: String = "0"
}
