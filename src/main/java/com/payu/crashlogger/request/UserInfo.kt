/*
 * A user identifier, held as a single string field.
 */
package com.payu.crashlogger.request

data class UserInfo(
    val id: String
)
