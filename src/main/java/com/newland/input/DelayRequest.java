/*
 * Defines a device command that sends one delay value, encoded as a four-byte integer, and gets
 * back a single key code. The framework decodes the reply into DelayResult, whose one-byte field
 * is read back as an int through getKeyCode.
 */
package com.newland.input;

import com.newland.device.serializer.FourByteIntegerSerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = {-79, 2}, response = DelayRequest.DelayResult.class)
public class DelayRequest extends CommandRequest {
    public DelayRequest(int delay) {
        this.delay = delay;
    }

    @CommandField(description = "", index = 0, maxLength = 4, minLength = 4, serializer = FourByteIntegerSerializer.class)
    int delay;

    @ResponseEntity
    public static class DelayResult extends CommandResponse {
        @CommandField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int keyCode;

        public int getKeyCode() {
            return keyCode;
        }
    }
}
