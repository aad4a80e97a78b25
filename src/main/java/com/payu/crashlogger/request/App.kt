/*
 * Application build, identifier and version, grouped under Contexts for a Sentry event.
 */
package com.payu.crashlogger.request

data class App(
    val app_build: String,
    val app_identifier: String,
    val app_version: String
)
