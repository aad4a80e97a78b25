/*
 * Starts an RF card search for a given card type with a two-byte timeout, and reads back the card
 * type found, its serial and its ATQA. RFCardType travels both ways through different serializers.
 * The request uses RfCardTypeSerializer, and the reply uses the nested RfCardTypeConverter, an
 * EnumSerializer given a table of three one-byte codes.
 */
package com.newland.rfcard.command;

import com.newland.device.serializer.RfCardTypeSerializer;
import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.TwoByteIntegerSerializer;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

@CommandEntity(code = {(byte) 0xE2, (byte) 0x10}, responseClass = SearchCardCommand.SearchCardResponse.class)
public class SearchCardCommand extends BaseCommand {

    @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = RfCardTypeSerializer.class)
    private RFCardType rfCardType;

    // Timeout in two bytes through TwoByteIntegerSerializer, stored as given by the constructor.
    @InstructionField(description = "", index = 1, maxLen = 2, minLen = 2, serializer = TwoByteIntegerSerializer.class)
    private int timeOut;


    public SearchCardCommand(RFCardType rfCardType, int timeOut) {
        this.rfCardType = rfCardType;
        this.timeOut = timeOut;
    }

    @ResponseEntity
    public static class SearchCardResponse extends CommandResponse {

        @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = RfCardTypeConverter.class)
        private RFCardType rfCardType;

        /**
         * Declared before serial but given index 2, so in the reply layout the two-byte ATQA comes
         * after the serial, whose index is 1.
         */
        @InstructionField(description = "ATQA", index = 2, maxLen = 2, minLen = 2, serializer = ByteArraySerializer.class)
        private byte[] atqa;

        /**
         * Variable-length serial of up to 200 bytes with no minimum, placed between the one-byte
         * card type and the ATQA.
         */
        @InstructionField(description = "", index = 1, maxLen = 200, serializer = ByteArraySerializer.class)
        private byte[] serial;

        public byte[] getAtqa() {
            return atqa;
        }

        public byte[] getSerial() {
            return serial;
        }

        public RFCardType getRfCardType() {
            return rfCardType;
        }
    }

    // Gives EnumSerializer the RFCardType class with the one-byte codes 0x0A, 0x0B and 0x0C, used
    // to decode the card type in the reply.
    public static class RfCardTypeConverter extends EnumSerializer {

        public RfCardTypeConverter() {
            super(RFCardType.class, new byte[][]{new byte[]{0x0A}, new byte[]{0x0B}, new byte[]{0x0C}});
        }
    }
}
