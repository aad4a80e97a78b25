/*
 * Builds the request for command code 0xF1 0x04 and parses its reply. The command asks the device
 * to either produce or check authentication data with a given key. The constructor turns the
 * AuthenticationType and AuthDataMode enums into one-byte codes and stores the other values
 * exactly as passed. Each FieldMeta annotation gives its field a wire position from index 0 to 6,
 * plus length bounds. The device's reply is read into AuthenticationResponse, which holds a
 * two-byte result code converted to an enum and up to 256 bytes of result data.
 */
package com.newland.mpos.payswiff.me.device;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthDataMode;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationResult;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationType;
import com.newland.mpos.payswiff.mtypex.meta.CommandMeta;
import com.newland.mpos.payswiff.mtypex.meta.FieldMeta;
import com.newland.mpos.payswiff.mtypex.meta.ResponseMarker;
import com.newland.mpos.payswiff.mtypex.meta.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;
import com.newland.mpos.payswiff.mtypex.serializer.EnumSerializer;

@CommandMeta(
        commandCode = {(byte) 0xf1,0x04},
        responseClass = AuthenticationCommand.AuthenticationResponse.class
)
public class AuthenticationCommand extends PacketBase{
    //认证类型
    @FieldMeta(
            description = "",
            index = 0,
            maxLength = 1,minLength = 1,
            serializer = ByteSerializer.class
    )
    private byte authType;

    //认证数据模式
    @FieldMeta(
            description = "",
            index = 1,
            maxLength = 1,minLength = 1,
            serializer = ByteSerializer.class
    )
    private byte authDataMode;

    //返回签名数据长度
    @FieldMeta(
            description = "返回数据长度",
            index = 2,
            maxLength = 1,minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int  returnDataLen;

    //密钥索引
    @FieldMeta(
            description = "",
            index = 3,
            maxLength = 1,minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int  keyIndex;

    //密钥的值
    @FieldMeta(
            description = "",
            index = 4,
            maxLength = 32,
            serializer = ByteArraySerializer.class
    )
    private byte[] workKey;

    //认证数据
    @FieldMeta(
            description = "",
            index = 5,
            maxLength = 256,
            serializer = ByteArraySerializer.class
    )
    private byte[] authData;

    //随机数
    @FieldMeta(
            description = "",
            index = 6,
            maxLength = 256,
            serializer = ByteArraySerializer.class
    )
    private byte[] randomNum;



    // Turns the two-byte result code in the reply into AuthenticationResult.ResultCode values,
    // using the byte table passed to EnumSerializer. It is named in the FieldMeta annotation of
    // AuthenticationResponse.resultCode.
    public static class ResultCodeSerializer extends EnumSerializer{
        public ResultCodeSerializer(){
            super(AuthenticationResult.ResultCode.class, new byte[][] {
            });
        }
    }

    // Maps MAKE_DATA to 0x01 and CHECK_DATA to 0x02. Any other AuthenticationType throws
    // DeviceInvokeException before any field is set, so a half-built command is never returned.
    public AuthenticationCommand(AuthenticationType type,AuthDataMode authMode,int returnLength,int keyIndex,byte[] workKey,byte[] authData,byte[] randomNum){
        switch (type) {
            case MAKE_DATA:
                this.authType = 0x01;
                break;
            case CHECK_DATA:
                this.authType = 0x02;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + type);
        }

        // Maps ECB_TDES to 0x01, PUBLIC_KEY to 0x02 and PRIVATE_KEY to 0x03. Any other mode throws
        // DeviceInvokeException.
        switch (authMode) {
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
                throw new DeviceInvokeException("illegal argument!" + type);
        }

        // These values are stored without checks. returnDataLen and keyIndex each get a single
        // byte (maxLength 1). workKey may hold at most 32 bytes, and authData and randomNum at
        // most 256 bytes each.
        this.returnDataLen = returnLength;
        this.keyIndex = keyIndex;
        this.workKey = workKey;
        this.authData = authData;
        this.randomNum = randomNum;
    }




    @ResponseMarker
    public static class AuthenticationResponse extends ResponseBase{

        /**
         * Exactly two bytes, decoded by ResultCodeSerializer into the enum that getResultCode
         * returns.
         */
        @FieldMeta(
                description = "",
                index = 0,
                maxLength = 2,minLength = 2,
                serializer = ResultCodeSerializer.class
        )
        private AuthenticationResult.ResultCode resultCode;

        /**
         * Variable-length output of up to 256 bytes. It holds the data the device made or checked,
         * depending on the requested authType.
         */
        @FieldMeta(
                description = "",
                index = 1,
                maxLength = 256,
                serializer = ByteArraySerializer.class
        )
        private byte[] resultData;

        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }

        public byte[] getResultData() {
            return resultData;
        }
    }

}
