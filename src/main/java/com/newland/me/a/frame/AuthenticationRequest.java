/*
 * Builds the authentication command that either makes or checks authentication data. The
 * constructor turns the caller's enum choices into one-byte codes, and the annotated fields carry
 * the return length, key index, work key, input data and random number for the command framework
 * to serialize. The nested response holds a two-byte result code, decoded by the converter
 * declared at the end, and the returned data. Any enum constant the constructor does not list
 * raises DeviceInvokeException, so no request object is returned for it.
 */
package com.newland.me.a.frame;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * The annotation pairs this two-byte command code with AuthenticationResponse, the class the reply
 * is read into.
 */
@CommandEntity(code = {-15, 4}, responseClass = AuthenticationRequest.AuthenticationResponse.class)
public class AuthenticationRequest extends CommandRequest {

    // One-byte code taken from AuthenticationType: 0x01 for MAKE_DATA, 0x02 for CHECK_DATA.
    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte authType;

    // One-byte code taken from AuthDataMode: 0x01 for ECB_TDES, 0x02 for PUBLIC_KEY, 0x03 for
    // PRIVATE_KEY.
    @CommandField(name = "", index = 1, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte authDataMode;

    // Held as an int but declared exactly one byte wide, the same as keyIndex below.
    @CommandField(name = "返回数据长度", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int returnDataLen;

    @CommandField(name = "", index = 3, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;

    // Variable length up to 32 bytes; unlike the one-byte fields above, no minLength is set.
    @CommandField(name = "", index = 4, maxLength = 32, serializer = ByteArraySerializer.class)
    private byte[] workKey;

    // Input data and the random number that follows are each declared up to 256 bytes, with no
    // minimum.
    @CommandField(name = "", index = 5, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] authData;

    @CommandField(name = "", index = 6, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] randomNum;


    // For example, (CHECK_DATA, PUBLIC_KEY, ...) gives authType 0x02 and authDataMode 0x02. The
    // three arrays are stored by reference, so later changes by the caller show up in the request.
    public AuthenticationRequest(AuthenticationType authType, AuthDataMode authDataMode, int returnDataLen, int keyIndex, byte[] workKey, byte[] authData, byte[] randomNum) {
        switch (authType) {
            case MAKE_DATA:
                this.authType = 0x01;
                break;
            case CHECK_DATA:
                this.authType = 0x02;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + authType);
        }
        switch (authDataMode) {
            case ECB_TDES:
                this.authDataMode = 0x01;
                break;
            case PUBLIC_KEY:
                this.authDataMode = 0x02;
                break;
            case PRIVATE_KEY:
                this.authDataMode = 0x03;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + authType);
        }
        this.returnDataLen = returnDataLen;
        this.keyIndex = keyIndex;
        this.workKey = workKey;
        this.authData = authData;
        this.randomNum = randomNum;
    }

    @ResponseEntity
    public static class AuthenticationResponse extends CommandResponse {

        /**
         * The result code is exactly two bytes and is decoded through
         * AuthenticationResultCodeConverter rather than a plain byte serializer.
         */
        @CommandField(name = "", index = 0, maxLength = 2, minLength = 2, serializer = AuthenticationResultCodeConverter.class)
        private AuthenticationResult.ResultCode resultCode;

        @CommandField(name = "", index = 1, maxLength = 256, serializer = ByteArraySerializer.class)
        private byte[] resultData;

        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }

        public byte[] getResultData() {
            return resultData;
        }
    }

    // Hands EnumSerializer the ResultCode enum class together with its byte-code table.
    public static class AuthenticationResultCodeConverter extends EnumSerializer {

        public AuthenticationResultCodeConverter() {
            // no byte codes are mapped to result codes
            super(AuthenticationResult.ResultCode.class, new byte[][]{
            });
        }

    }
}
