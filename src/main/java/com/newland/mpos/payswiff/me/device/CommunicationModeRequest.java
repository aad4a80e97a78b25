/*
 * Builds the 0x1D 0x20 command, whose only field is a single mode byte, and decodes the reply into
 * another single mode byte. Callers turn a CommunicationMode into that byte with toModeCode and
 * pass it to the constructor. The annotated field is then written by ByteSerializer at index 0.
 */
package com.newland.mpos.payswiff.me.device;

import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.mtype.module.common.security.CommunicationMode;
import com.newland.mpos.payswiff.mtypex.command.PacketBase;
import com.newland.mpos.payswiff.mtypex.packet.CommandEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketField;
import com.newland.mpos.payswiff.mtypex.packet.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.ResponseEntity;

@CommandEntity(
        code = {(byte) 0x1D, (byte)0x20},
        response = CommunicationModeRequest.CommunicationModeData.class
)
public class CommunicationModeRequest extends PacketBase{

    public CommunicationModeRequest(byte modeCode){
        this.mode = modeCode;
    }

    // Usb maps to 0x00 and every other CommunicationMode value falls to the default 0x01. A null
    // mode throws NullPointerException at the switch.
    public static byte toModeCode(CommunicationMode mode) {
        switch (mode) {
            case Usb:
                return 0x00;
            default:
                return 0x01;
        }
    }

    @PacketField(serializer = ByteSerializer.class , description="", index = 0, maxLen = 1, minLen = 1)
    private byte mode;

    @ResponseEntity
    public static class CommunicationModeData extends ResponseBase {

        @PacketField(serializer = ByteSerializer.class, description="", index = 0, maxLen = 1, minLen = 1)
        private byte mode;

        public byte getMode() {
            return mode;
        }
    }
}
