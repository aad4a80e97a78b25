/*
 * Builds the certified authentication command, which sends a type byte and up to 256 bytes of
 * input data. It reads back output data and up to 24 bytes of additional data. Only the SYMMETRIC
 * model is accepted: the constructor rejects ASYMMETRIC and any other value with
 * DeviceInvokeException.
 */
package com.newland.me.a.frame;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = {-15, 3}, responseClass = CertifiedAuthRequest.CertifiedAuthResponse.class)
public class CertifiedAuthRequest extends CommandRequest {

    // Only ever set to 0x01, because SYMMETRIC is the one model the constructor accepts.
    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte authType;

    @CommandField(name = "", index = 1, maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] authData;

    // On an unsupported model the exception leaves the constructor before authData is assigned, so
    // the caller never receives a partly filled request.
    public CertifiedAuthRequest(CertifiedModel authType, byte[] authData) {
        switch (authType) {
            case SYMMETRIC:
                this.authType = 0x01;
                break;
            case ASYMMETRIC:
                throw new DeviceInvokeException("not support asymmetric mode yet!" + authType);
            default:
                throw new DeviceInvokeException("illegal argument!" + authType);
        }
        this.authData = authData;
    }

    @ResponseEntity
    public static class CertifiedAuthResponse extends CommandResponse {

        @CommandField(name = "认证输出数据", index = 0, maxLength = 256, serializer = ByteArraySerializer.class)
        private byte[] authData;

        /**
         * Additional output of up to 24 bytes, read after authData in field order.
         */
        @CommandField(name = "", index = 1, maxLength = 24, serializer = ByteArraySerializer.class)
        private byte[] additionalData;

        public byte[] getAuthData() {
            return authData;
        }

        public byte[] getAdditionalData() {
            return additionalData;
        }
    }
}
