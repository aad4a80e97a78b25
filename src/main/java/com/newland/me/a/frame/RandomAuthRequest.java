/*
 * Builds a random-number authentication command with a type byte, a public key index, a requested
 * random length and a main key index, each declared one byte wide. Its response holds a two-byte
 * result code, result data of up to 256 bytes and a fixed eight-byte check value, in that field
 * order. Unlike AuthenticationRequest, the type arrives as a raw byte rather than being mapped
 * from an enum.
 */
package com.newland.me.a.frame;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;
import com.newland.mtypex.serializer.EnumSerializer;

@CommandEntity(code = {-15, 5},responseClass = RandomAuthRequest.RandomAuthResponse.class)
public class RandomAuthRequest extends CommandRequest {

    // The 0x02 initializer is overwritten by the only constructor, so the byte sent is whatever
    // the caller passes.
    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte authType = 0x02;

    @CommandField(name = "", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int pubKeyIndex;

    @CommandField(name = "生成的随机数长度", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int randomLength;

    @CommandField(name = "", index = 3, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int mainKeyIndex;

    // Values are copied as given; no range check is made here for any of them.
    public RandomAuthRequest(byte authType, int pubKeyIndex, int randomLength, int mainKeyIndex) {
        this.authType = authType;
        this.pubKeyIndex = pubKeyIndex;
        this.randomLength = randomLength;
        this.mainKeyIndex = mainKeyIndex;
    }

    @ResponseEntity
    public static class RandomAuthResponse extends CommandResponse {

        /**
         * Decoded by the nested RandomAuthResultCodeConverter, which has the same shape as the
         * converter in AuthenticationRequest.
         */
        @CommandField(name = "", index = 0, maxLength = 2, minLength = 2, serializer = RandomAuthRequest.RandomAuthResultCodeConverter.class)
        private AuthenticationResult.ResultCode resultCode;

        @CommandField(name = "", index = 1, maxLength = 256, serializer = ByteArraySerializer.class)
        private byte[] resultData;

        /**
         * Exactly eight bytes, the only fixed-length array in this response.
         */
        @CommandField(name="checkValue",index=2,maxLength=8,minLength=8,serializer = ByteArraySerializer.class)
        private byte[] checkValue;

        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }

        public byte[] getResultData() {
            return resultData;
        }

        public byte[] getCheckValue() {
            return checkValue;
        }
    }

    // Gives EnumSerializer the ResultCode enum class and its byte-code table.
    public static class RandomAuthResultCodeConverter extends EnumSerializer {

        public RandomAuthResultCodeConverter() {
            // no byte codes are mapped to result codes
            super(AuthenticationResult.ResultCode.class, new byte[][]{
            });
        }

    }
}
