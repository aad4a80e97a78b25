/*
 * Sends the 0xF1 0x02 command and decodes the reply into an eight-byte securityRandom array
 * through ByteArraySerializer. The class declares no request fields of its own. The getter hands
 * back the stored array itself, so changes by a caller alter the response's value.
 */
package com.newland.mpos.payswiff.me.device;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtypex.command.PacketBase;
import com.newland.mpos.payswiff.mtypex.packet.CommandEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketField;
import com.newland.mpos.payswiff.mtypex.packet.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.ResponseEntity;

@CommandEntity(code = {(byte)0xF1, (byte)0x02}, response = SecurityRandomResponse.SecurityRandomData.class)
public class SecurityRandomResponse extends PacketBase {

    @ResponseEntity
    public static class SecurityRandomData extends ResponseBase{

        @PacketField(serializer = ByteArraySerializer.class, description = "", maxLen = 8, minLen = 8, index = 0)
        private byte[] securityRandom;

        public byte[] getSecurityRandom() {
            return securityRandom;
        }
    }
}
