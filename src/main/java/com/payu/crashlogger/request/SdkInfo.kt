/*
 * Names the reporting library inside a crash event's sdk field.
 */
package com.payu.crashlogger.request

data class SdkInfo(
    val name: String,
    val version: String
)
