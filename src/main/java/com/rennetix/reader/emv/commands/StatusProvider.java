package com.rennetix.reader.emv.commands;

/**
 * Exposes a single StatusType value that callers read through getStatus.
 */
public interface StatusProvider {
    StatusType getStatus();
}
