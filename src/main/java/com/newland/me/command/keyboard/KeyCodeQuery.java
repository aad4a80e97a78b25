/*
 * Defines a request with no body fields that asks the device for a key code; the reply is parsed
 * into KeyCodeResult, which holds a single one-byte field read back through getKeyCode.
 */
package com.newland.me.command.keyboard;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 说明：查询当前触发的键码值
 */
@CommandEntity(code = {-79, 1}, response = KeyCodeQuery.KeyCodeResult.class)
public class KeyCodeQuery extends SimpleCommand {

    /**
     * 说明：查询当前触发的键码值-返回结果
     */
    @ResponseEntity
    public static class KeyCodeResult extends CommandResponse {

        public int getKeyCode() {
            return keyCode;
        }

        /**
         * The reply body is exactly one byte, because minLen and maxLen are both 1, and
         * IntegerSerializer turns it into an int.
         */
        @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
        private int keyCode;
    }
}
