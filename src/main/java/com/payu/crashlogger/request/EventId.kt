/*
 * Wraps a UUID that is random when none is given, with equality and hashing following the UUID.
 */
package com.payu.crashlogger.request

import java.util.UUID

class EventId {
    val uuid: UUID

    constructor(id: UUID? = null) {
        uuid = id ?: UUID.randomUUID()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val otherE = other as EventId?
        return uuid.compareTo(otherE?.uuid) == 0
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    /**
     * Prints the 32 hex digits of the UUID without hyphens.
     */
    override fun toString(): String {
        return uuid.toString().replace("-", "")
    }
}
