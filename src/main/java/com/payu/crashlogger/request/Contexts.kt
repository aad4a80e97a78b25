/*
 * Groups the app, device and operating system details for one event.
 */
package com.payu.crashlogger.request

data class Contexts(
    val app: App,
    val device: Device,
    val os: OperatingSystem
)
