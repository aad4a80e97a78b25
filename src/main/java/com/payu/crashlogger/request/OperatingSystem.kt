/*
 * OS part of a crash event: "Android" and Build.VERSION.RELEASE.
 */
package com.payu.crashlogger.request

data class OperatingSystem(
    val name: String,
    val version: String
)
