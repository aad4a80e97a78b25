/*
 * Builds the request that computes a track random number and a track MAC from IC card track data
 * and a clear PIN block. It reads back the result, KSN, random number and MAC. The constructor
 * fills in missing inputs: null strings become empty, the key ciphertext is sent only when the
 * WorkingKey reports isUsingOutWK, and a null algorithm becomes ECB_TDES. The algorithm and result
 * serializers are those of ReadEncryptRequest, so changing their code tables changes both
 * commands.
 */
package com.newland.me.command.swiper;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * Works out the track random and MAC of an IC card's track data and a clear PIN block (0xD2 0x03)
 * with a PIN working key: its index (or the key encrypted under the main key) and the algorithm.
 */
@CommandEntity(code = {(byte) 0xD2, 0x03}, response = CalculateTrackRequest.CalculateTrackResponse.class)
public class CalculateTrackRequest extends CommandRequest {
    // The track data may be up to 256 characters and the PIN block up to 32, and neither field
    // declares a minimum length.
    @ProtocolField(description = "IC卡磁道数据", index = 0, maxLength = 256, serializer = StringSerializer.class)
    private String iccTrack;
    @ProtocolField(description = "明文PIN块", index = 1, maxLength = 32, serializer = StringSerializer.class)
    private String clearPinBlock;
    @ProtocolField(description = "密钥索引", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    @ProtocolField(description = "工作密钥密文", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] wk;
    // The algorithm is read through ReadEncryptRequest.AlgorithmSerializer and shares that class's
    // two-entry code table.
    @ProtocolField(description = "算法", index = 4, maxLength = 1, minLength = 1, serializer = ReadEncryptRequest.AlgorithmSerializer.class)
    private MSDAlgorithm algorithm;

    public CalculateTrackRequest(String iccTrack, String clearPinBlock, WorkingKey key, MSDAlgorithm algorithm) {
        // A null input becomes the empty string, so neither string field is ever null.
        this.iccTrack = iccTrack == null ? "" : iccTrack;
        this.clearPinBlock = clearPinBlock == null ? "" : clearPinBlock;
        // key must not be null, and its index is always sent, whether or not the ciphertext is.
        this.keyIndex = key.getIndex();
        // When the ciphertext is not used, an empty array is stored instead of null.
        this.wk = key.isUsingOutWK() ? key.getWk() : new byte[0];
        // A null algorithm defaults to ECB_TDES, the same default that ReadEncryptRequest uses.
        this.algorithm = algorithm == null ? MSDAlgorithm.ECB_TDES : algorithm;
    }

    @ResponseEntity
    public static class CalculateTrackResponse extends CommandResponse {
        /**
         * The result is decoded with the four-code table in
         * ReadEncryptRequest.ResultTypeSerializer.
         */
        @ProtocolField(description = "结果", index = 0, maxLength = 1, minLength = 1, serializer = ReadEncryptRequest.ResultTypeSerializer.class)
        private SwipResultType resultType;
        /**
         * The KSN, random number and MAC have maximums of 10, 16 and 16 bytes, and none of them
         * declares a minimum.
         */
        @ProtocolField(description = "KSN", index = 1, maxLength = 10, serializer = ByteArraySerializer.class)
        private byte[] ksn;
        @ProtocolField(description = "随机数", index = 2, maxLength = 16, serializer = ByteArraySerializer.class)
        private byte[] trackRandom;
        @ProtocolField(description = "磁道MAC", index = 3, maxLength = 16, serializer = ByteArraySerializer.class)
        private byte[] trackMac;

        public SwipResultType getResultType() {
            return resultType;
        }

        public byte[] getKsn() {
            return ksn;
        }

        public byte[] getTrackRandom() {
            return trackRandom;
        }

        public byte[] getTrackMac() {
            return trackMac;
        }
    }
}
