/*
 * Builds the request for command code 0xF1 0x03 and parses its reply. The constructor accepts only
 * CertifiedModel.SYMMETRIC, sends it as type 0x01, and stores the caller's auth data of up to 256
 * bytes. The reply is read into CertifiedAuthResponse. It carries up to 256 bytes of
 * authentication output and up to 24 bytes of additional data.
 */
package com.newland.mpos.payswiff.me.device;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtype.module.common.security.CertifiedModel;
import com.newland.mpos.payswiff.mtypex.meta.CommandMeta;
import com.newland.mpos.payswiff.mtypex.meta.FieldMeta;
import com.newland.mpos.payswiff.mtypex.meta.ResponseBase;
import com.newland.mpos.payswiff.mtypex.meta.ResponseMarker;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@CommandMeta(
        commandCode = {(byte) 0xf1,0x03},
        responseClass = CertifiedAuthCommand.CertifiedAuthResponse.class
)
public class CertifiedAuthCommand extends PacketBase {

    //认证类型
    @FieldMeta(
            description = "",
            index = 0,
            maxLength = 1,minLength = 1,
            serializer = ByteSerializer.class
    )
    private  byte authType;

    //认证数据
    @FieldMeta(
            description = "",
            index = 1,
            maxLength = 256,
            serializer = ByteArraySerializer.class
    )
    private byte[] authData;

    // Only SYMMETRIC produces a usable command. ASYMMETRIC throws DeviceInvokeException with a
    // "not supported" message, and any other value throws as an illegal argument. authData is set
    // only on the symmetric path.
    public CertifiedAuthCommand(CertifiedModel type,byte[] authData){
        switch (type) {
            case SYMMETRIC:
                this.authType = 0x01;
                this.authData = authData;
                break;
            case ASYMMETRIC:
                throw new DeviceInvokeException("not support asymmetric mode yet!" + type);
            default:
                throw new DeviceInvokeException("illegal argument!" + type);
        }
    }

    @ResponseMarker
    public static class CertifiedAuthResponse extends ResponseBase{

        /**
         * Index 0 holds the device's authentication output of up to 256 bytes, which getAuthData
         * returns.
         */
        @FieldMeta(
                description = "认证输出数据",
                index = 0,
                maxLength = 256,
                serializer = ByteArraySerializer.class
        )
        private byte[] authData;



        /**
         * Index 1 holds up to 24 bytes of extra data from the device, which getAdditionalData
         * returns.
         */
        @FieldMeta(
                description = "",
                index = 1,
                maxLength = 24,
                serializer = ByteArraySerializer.class
        )
        private byte[] additionalData;

        public byte[] getAuthData() {
            return authData;
        }

        public byte[] getAdditionalData() {
            return additionalData;
        }
    }
}
