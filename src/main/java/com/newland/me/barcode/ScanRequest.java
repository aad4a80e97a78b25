/*
 * Asks the reader to scan one barcode and returns what it read. The framework lays out the
 * one-byte timeout after the two code bytes, then fills the code field of ScanResponse from the
 * reply.
 */
package com.newland.me.barcode;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * Scans one barcode within a time in seconds (1F 01): its code.
 */
@CommandEntity(code = {0x1F, 0x01}, responseClass = ScanRequest.ScanResponse.class)
class ScanRequest extends CommandRequest {

    // Sent as exactly one byte (minLength and maxLength are both 1), so the timeout must fit in
    // one byte.
    @CommandField(name = "超时时间", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int timeout;

    ScanRequest(int timeout) {
        this.timeout = timeout;
    }

    @ResponseEntity
    static class ScanResponse extends CommandResponse {
        @CommandField(name = "条码", index = 0, maxLength = 1024, serializer = StringSerializer.class)
        private String code;

        String getCode() {
            return code;
        }
    }
}
