/*
 * Carries an auth outcome: a message, an integer response and a boolean status.
 */
package com.teldevik.microatmlib.models

data class MidAuthResult(val message: String, val response: Int, val status: Boolean)
