/*
 * Command 0xf1 0x02, which sends no request fields. Its response carries an 8-byte device random
 * number, which is parsed into securityRandom and returned by getSecurityRandom.
 */
package com.newland.me.a.frame;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.entity.AbstractResponse;
import com.newland.mtypex.entity.CommandEntity;
import com.newland.mtypex.entity.EntityField;
import com.newland.mtypex.entity.ResponseEntity;

@CommandEntity(commandCode = {(byte) 0xf1, 0x02}, responseClass = SecurityRandomResponse.SecurityRandomData.class)
public class SecurityRandomResponse extends AbstractCommand {
    @ResponseEntity
    public static class SecurityRandomData extends AbstractResponse {
        /**
         * 设备随机数
         */
        @EntityField(description = "设备随机数", index = 0, maxLength = 8, fixedLength = 8, serializer = ByteArraySerializer.class)
        private byte[] securityRandom;

        /**
         * @return the securityRandom
         */
        public byte[] getSecurityRandom() {
            // Returns the parsed array itself, so changes made by the caller show in this
            // response.
            return securityRandom;
        }
    }
}
