/*
 * Labels a reader log entry as either a request command or a request.
 */
package com.pnsol.sdk.miura.logging;

/** What a log entry of a reader exchange holds. */
public enum LogsEnum {
    log_request_command, log_request
}
