/*
 * Crashed thread's id and name; PayUCrashLogger always sets crashed true.
 */
package com.payu.crashlogger.request

data class ThreadsInfo(
    val id: Long,
    val name: String,
    val crashed: Boolean
)
