/*
 * Wraps a LiveData value so that an observer acts on it once: contentIfNotHandled yields it on the
 * first read and null after.
 */
package com.payu.ui.viewmodel

/** A LiveData value that is handled once (a redelivery after a configuration change gives null). */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** The content the first time it is read, then null. */
    @get:JvmName("contentIfNotHandledOnce")
    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }

    /** The same, untyped (the screens test what it holds). */
    fun getContentIfNotHandled(): Any? = contentIfNotHandled

    fun peekContent(): T = content
}
