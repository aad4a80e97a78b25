/*
 * Exception part of a crash event: class, message, first PayU class.
 */
package com.payu.crashlogger.request

data class ExceptionDetails(
    val type: String,
    val value: String,
    val module: String
)
