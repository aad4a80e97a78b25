/*
 * Asks the device for terminal parameters under command 0x1D, 0x7 by sending a list of tags, each
 * packed into 3 bytes, and turns the raw reply into a TLV package for lookup.
 */
package com.newland.me.message;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @ClassName: ParamsQueryRequest <br>
 * @Description: 终端参数查询请求 <br>
 *
 */
@CommandDefinition(code = {0x1D, 0x7}, response = ParamsQueryRequest.ParamsQueryResponse.class)
public class ParamsQueryRequest extends CommandRequest {


    /**
     * @param params 查询的参数标签
     */
    public ParamsQueryRequest(int[] params) {

        // Example: two tags produce a 6-byte field, and 341 tags make 1023 bytes, within the
        // declared 1024 maxLength. A null array throws NullPointerException in the loop, and an
        // empty array sends an empty field.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (int b : params) {
          byte[] tags = ISOUtils.packIntToBytes(b, 3, true);
            // OutputStream declares IOException for write(byte[]), but ByteArrayOutputStream
            // writes to memory and does not throw it, so this catch is never reached in practice.
            try {
                bos.write(tags);
            } catch (IOException e) {
                // 忽略
            }
        }
      this.params = bos.toByteArray();
    }

    /** 查询的参数标签 */
    @CommandField(name = "参数类型", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] params;

    /**
     * @ClassName: ParamsQueryResponse <br>
     *
     */
    @ResponseEntity
    public static class ParamsQueryResponse extends CommandResponse {

        /**
         * 参数内容
         */
        @CommandField(name = "参数数据内容", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
        private byte[] paramsContent;

        /**
         * 将参数内容解析成Tlv包的形式
         *
         * @return 返回解析后的Tlv包
         */
        public TLVPackage toTlvPackage() {
            TLVPackage tlvp = ISOUtils.newTlvPackage();
            // A null reply leaves the package empty instead of failing.
            if (paramsContent != null) {
                tlvp.unpack(paramsContent);
            }
            return tlvp;
        }
    }
}
