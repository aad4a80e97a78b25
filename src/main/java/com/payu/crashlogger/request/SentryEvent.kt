/*
 * Mutable holder for the fields of one Sentry event, where strings start empty and nested
 * sections, level and transaction start as null.
 */
package com.payu.crashlogger.request

class SentryEvent {
    var message: String = ""
    var exception: ExceptionDetails? = null
    var platform: String = ""
    var release: String = ""
    var environment: String = ""
    var threads: ThreadsInfo? = null
    var request: RequestInfo? = null
    var logger: String = ""
    var user: UserInfo? = null
    var sdk: SdkInfo? = null
    var level: String? = null
    var transaction: String? = null
    var contexts: Contexts? = null
}
