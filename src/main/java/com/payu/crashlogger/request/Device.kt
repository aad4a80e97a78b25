/*
 * Device part of a crash event, filled from android.os.Build.
 */
package com.payu.crashlogger.request

data class Device(
    val model: String,
    val manufacturer: String,
    val brand: String
)
