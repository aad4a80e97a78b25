/*
 * Builds the request for command code 0xF1 0x05 and parses its reply. The request carries an
 * authentication type, a public key index, a requested random-number length and a main key index,
 * each sent as one byte. The reply is read into PublicKeyAuthResponse. It holds a two-byte result
 * code converted to an enum, up to 256 bytes of result data and an 8-byte check value.
 */
package com.newland.mpos.payswiff.me.device;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationResult;
import com.newland.mpos.payswiff.mtypex.meta.CommandMeta;
import com.newland.mpos.payswiff.mtypex.meta.FieldMeta;
import com.newland.mpos.payswiff.mtypex.meta.ResponseBase;
import com.newland.mpos.payswiff.mtypex.meta.ResponseMarker;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;
import com.newland.mpos.payswiff.mtypex.serializer.EnumSerializer;

@CommandMeta(
        commandCode = {(byte) 0xf1,0x05},
        responseClass = PublicKeyAuthCommand.PublicKeyAuthResponse.class
)
public class PublicKeyAuthCommand extends PacketBase {
    //认证类型
    @FieldMeta(
            description = "",
            index = 0,
            maxLength = 1,minLength = 1,
            serializer = ByteSerializer.class
    )
    private byte authType = 0x02;


    //公钥索引
    @FieldMeta(
            description = "",
            index = 1,
            maxLength = 1,minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int pubKeyIndex;


    //生成的随机数长度
    @FieldMeta(
            description = "生成的随机数长度",
            index = 2,
            maxLength = 1,minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int randomLength;


    //主密钥索引
    @FieldMeta(
            description = "",
            index = 3,
            maxLength = 1,minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int mainKeyIndex;

    // This is the only constructor and it always assigns authType, so the field's default of 0x02
    // is replaced by the caller's value. No argument is range-checked; each is written into a
    // one-byte field.
    public PublicKeyAuthCommand(byte authType,int pubKeyIndex,int randomLength,int mainKeyIndex){
        this.authType = authType;
        this.pubKeyIndex = pubKeyIndex;
        this.randomLength = randomLength;
        this.mainKeyIndex = mainKeyIndex;
    }

    // Converts the two-byte result code to AuthenticationResult.ResultCode, using the byte table
    // given to EnumSerializer. It is named by the resultCode field below.
    public static class ResultCodeSerializer extends EnumSerializer{
        public ResultCodeSerializer(){
            super(AuthenticationResult.ResultCode.class, new byte[][] {
            });
        }
    }

    @ResponseMarker
    public static class PublicKeyAuthResponse extends ResponseBase{

        /**
         * Exactly two bytes at index 0, decoded by ResultCodeSerializer into the value that
         * getResultCode returns.
         */
        @FieldMeta(
                description = "",
                index = 0,
                maxLength = 2,minLength = 2,
                serializer = ResultCodeSerializer.class
        )
        private AuthenticationResult.ResultCode resultCode;

        @FieldMeta(
                description = "",
                index = 1,
                maxLength = 256,
                serializer = ByteArraySerializer.class
        )
        private byte[] resultData;

        /**
         * A fixed 8-byte value at index 2, following result data of variable length up to 256
         * bytes.
         */
        @FieldMeta(
                description = "checkValue",
                index = 2,
                maxLength = 8,minLength = 8,
                serializer = ByteArraySerializer.class
        )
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
}
