/*
 * Starts a search for one RF card type with a two-byte timeout. The reply carries the detected
 * card type, a serial of up to 200 bytes and a two-byte ATQA. The request encodes the type with
 * RFCardTypeSerializer, while the response decodes it with the nested CardTypeConverter, which
 * pairs one-byte codes with RFCardType constants.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.RFCardTypeSerializer;
import com.newland.me.protocol.serializer.ShortSerializer;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;
import com.newland.mtypex.serializer.EnumSerializer;

@CommandEntity(code = {-30, 16}, responseClass = SearchCardRequest.SearchCardResponse.class)
public class SearchCardRequest extends CommandRequest {

    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = RFCardTypeSerializer.class)
    private RFCardType rfCardType;

    // Held as an int but declared two bytes wide and written with ShortSerializer.
    @CommandField(name = "", index = 1, maxLength = 2, minLength = 2, serializer = ShortSerializer.class)
    private int timeOut;

    public SearchCardRequest(RFCardType rfCardType, int timeOut) {
        this.rfCardType = rfCardType;
        this.timeOut = timeOut;
    }

    @ResponseEntity
    public static class SearchCardResponse extends CommandResponse {
        /**
         * Decoded with CardTypeConverter, not with the RFCardTypeSerializer the request uses for
         * the same enum.
         */
        @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = CardTypeConverter.class)
        private RFCardType rfCardType;

        @CommandField(name = "", index = 1, maxLength = 200, serializer = ByteArraySerializer.class)
        private byte[] serial;

        /**
         * ATQA is declared as exactly two bytes.
         */
        @CommandField(name = "ATQA", index = 2, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
        private byte[] atqa;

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


    // Passes RFCardType and a table of three one-byte codes, 10, 11 and 12, to EnumSerializer,
    // which decides how the rows match the constants.
    public static class CardTypeConverter extends EnumSerializer {

        public CardTypeConverter() {
            super(RFCardType.class, new byte[][]{
                    {10},
                    {11},
                    {12}
            });
        }
    }
}
