/*
 * Defines a device command that carries no fields of its own, only its command code. Its reply,
 * KeyCodeResult, holds one byte decoded as an int key code and read through getKeyCode.
 */
package com.newland.input;

import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = {-79, 1}, response = KeyCodeRequest.KeyCodeResult.class)
public class KeyCodeRequest extends CommandRequest  {
 
    @ResponseEntity
    public static class KeyCodeResult extends CommandResponse {
        @CommandField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int keyCode;

        public int getKeyCode() {
            return keyCode;
        }
    }
}
