/*
 * Sends a timeout to the device and reads back a key code. The constructor stores the timeout in
 * the only request field, and the reply is parsed into KeyValueResponse. It differs from the query
 * command only in that field and in the second byte of the command code.
 */
package com.newland.me.command.keyboard;

import com.newland.me.command.serializer.IntSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 说明：下发超时时间并返回键码值
 */
@CommandEntity(code = {-79, 2}, response = KeyTimeoutSetting.KeyValueResponse.class)
public class KeyTimeoutSetting extends SimpleCommand {

    // The timeout is written into a fixed four-byte field by IntSerializer, unlike the one-byte
    // IntegerSerializer fields used elsewhere here.
    public KeyTimeoutSetting(int timeOut) {
        super();
        this.timeOut = timeOut;
    }

    /**
     * 说明：返回键码值
     */
    @ResponseEntity
    public static class KeyValueResponse extends CommandResponse {

        /**
         * The reply is one byte, the same layout as the key code query reply.
         */
        @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
        private int keyCode;

        public int getKeyCode() {
            return keyCode;
        }
    }

    //超时时间
    @CommandField(name = "", index = 0, maxLen = 4, minLen = 4, serializer = IntSerializer.class)
    int timeOut;

}
