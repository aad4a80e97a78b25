/*
 * Builds the plain track read request, whose only parameter is the track mask. It reads the answer
 * into a result, three tracks, account, expiry, KSN and extra info. The mask logic and the result
 * code table repeat those in ReadEncryptRequest in this class's own members, so the two must be
 * changed together to keep the same bits and codes. The answer fields use the same indexes 0 to 7
 * as ReadEncryptResponse, which adds a random number and a MAC after them.
 */
package com.newland.me.command.swiper;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.Account;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Reads the last swiped card's tracks in plain (0xD2 0x01).
 */
@CommandEntity(code = {(byte) 0xD2, 0x01}, response = ReadPlainRequest.ReadPlainResponse.class)
public class ReadPlainRequest extends CommandRequest {

    // This single byte is built by mask, and it is 0 when modes is null or empty.
    @ProtocolField(description = "读磁道", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte tracks;

    // This constructor calls the mask method of this class, not the one in ReadEncryptRequest.
    public ReadPlainRequest(SwiperReadModel[] modes) {
        this.tracks = mask(modes);
    }

    @ResponseEntity
    public static class ReadPlainResponse extends CommandResponse {
        /**
         * The result is decoded by this class's own ResultTypeSerializer.
         */
        @ProtocolField(description = "结果", index = 0, maxLength = 1, minLength = 1, serializer = ResultTypeSerializer.class)
        private SwipResultType resultType;

        /**
         * Each track may be up to 256 bytes, and no minimum length is declared.
         */
        @ProtocolField(description = "1磁道", index = 1, maxLength = 256, serializer = ByteArraySerializer.class)
        private byte[] firstTrackData;

        @ProtocolField(description = "2磁道", index = 2, maxLength = 256, serializer = ByteArraySerializer.class)
        private byte[] secondTrackData;

        @ProtocolField(description = "3磁道", index = 3, maxLength = 256, serializer = ByteArraySerializer.class)
        private byte[] thirdTrackData;

        /**
         * The account may be up to 19 characters and the expiry up to 4.
         */
        @ProtocolField(description = "主账号", index = 4, maxLength = 19, serializer = StringSerializer.class)
        private String account;

        @ProtocolField(description = "有效期", index = 5, maxLength = 4, serializer = StringSerializer.class)
        private String validDate;

        @ProtocolField(description = "KSN", index = 6, maxLength = 10, serializer = ByteArraySerializer.class)
        private byte[] ksn;

        @ProtocolField(description = "附加信息", index = 7, maxLength = 256, serializer = ByteArraySerializer.class)
        private byte[] extInfo;

        public SwipResultType getResultType() {
            return resultType;
        }

        public byte[] getFirstTrackData() {
            return firstTrackData;
        }

        public byte[] getSecondTrackData() {
            return secondTrackData;
        }

        public byte[] getThirdTrackData() {
            return thirdTrackData;
        }

        /**
         * Returns null when no account string was read. Otherwise it builds a new Account on every
         * call, with an empty second argument.
         */
        public Account getAccount() {
            return account == null ? null : new Account(account, "");
        }

        public String getValidDate() {
            return validDate;
        }

        public byte[] getKsn() {
            return ksn;
        }

        public byte[] getExtInfo() {
            return extInfo;
        }
    }

    // Uses the same four codes as ReadEncryptRequest.ResultTypeSerializer, and both must be kept
    // equal.
    public static class ResultTypeSerializer extends EnumSerializer {
        public ResultTypeSerializer() {
            super(SwipResultType.class, new byte[][]{{0x00}, {0x01}, {0x02}, {0x03}});
        }
    }

    /** The tracks to read as a bit mask: 01 first, 02 second, 04 third. */
    static byte mask(SwiperReadModel[] modes) {
        // Each mode sets the bit numbered by its ordinal. For example, a single mode at ordinal 1
        // gives 1 << 1 = 2, and null or empty input leaves the mask at 0.
        int m = 0;
        if (modes != null) {
            for (SwiperReadModel mode : modes) {
                m |= 1 << mode.ordinal();
            }
        }
        // The cast keeps only the low eight bits of the mask.
        return (byte) m;
    }
}
