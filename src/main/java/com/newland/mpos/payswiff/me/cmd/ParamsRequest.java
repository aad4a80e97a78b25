/*
 * Asks the device for the values of a list of parameter types, command 29/7. The constructor packs
 * each requested type into the params bytes in the order given. The response hands back the raw
 * content, and parseParams turns it into a TLV package.
 */
package com.newland.mpos.payswiff.me.cmd;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtype.tlv.TLVPackage;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@CommandEntity(
        code = {29, 7},
        responseClass = ParamsRequest.ParamsResponse.class
)
public class ParamsRequest extends PacketBase {
    @CommandField(
            description = "参数类型",
            index = 0,
            maxLength = 1024,
            serializer = ByteArraySerializer.class
    )
    private byte[] params;

    public ParamsRequest(int[] paramsTypes) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int[] typs = paramsTypes;
        // An empty array yields an empty params field, and a null array throws here.
        int i = paramsTypes.length;

        // Each parameter type is packed into 3 bytes
        for (int j = 0; j < i; ++j) {
            int i1 = typs[j];

            byte[] code;
            try {
                // Example: types {1, 2} give 6 bytes in all. The 1024-byte maxLength fits at most
                // 341 types (341 × 3 = 1023).
                code = ISOUtils.packIntToBytes(i1, 3, true);
                bos.write(code);
            } catch (IOException ignored) {
                ;
            }
        }

        this.params = bos.toByteArray();
    }

    @ResponseEntity
    public static class ParamsResponse extends ResponseBase {
        @CommandField(
                description = "参数数据内容",
                index = 0,
                maxLength = 1024,
                serializer = ByteArraySerializer.class
        )
        private byte[] paramsContent;

        public ParamsResponse() {
        }

        public TLVPackage parseParams() {
            TLVPackage tlvp = ISOUtils.newTlvPackage();
            // With no content, a freshly created package is returned rather than null, so callers
            // need no null check.
            if (this.paramsContent != null) {
                tlvp.unpack(this.paramsContent);
            }

            return tlvp;
        }
    }
}
