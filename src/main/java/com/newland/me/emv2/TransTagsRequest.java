/*
 * Sends a list of transaction tags, supplied by the caller as raw bytes, together with the working
 * mode, and reads back transaction data. TransTagsResponse can decode the same reply bytes either
 * as an EmvCardInfo or as an EmvTransInfo, both through the static emvpackager.
 */
package com.newland.me.emv2;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.message.CommandEntity;
import com.newland.mtypex.message.CommandField;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

@CommandEntity(code = {28, 4},responseClass = TransTagsRequest.TransTagsResponse.class)
public class TransTagsRequest extends AbstractCommand {

    @CommandField(name = "交易相关标签列表对象",index = 0,maxLength = 1024,serializer = ByteArraySerializer.class)
    private byte[] transTags;

    @CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkRequest.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    public TransTagsRequest(EmvWorkingMode emvAlgorithmType,byte[] transTags) {
        // Unlike the other requests here, the tag list is stored without packing, so the caller
        // supplies wire-format bytes of up to 1024.
        this.transTags = transTags;
        this.emvAlgorithmType = emvAlgorithmType;
    }

    // Used only by TransTagsResponse, because the request side sends its bytes unpacked.
    private static EmvPackager emvpackager = ISOUtils.newEmvPackager();

    @ResponseEntity
    public static final class TransTagsResponse extends CommandResponse {

        @CommandField(name = "交易相关数据",index = 0,maxLength = 1024,serializer = ByteArraySerializer.class)
        private byte[] transData;
        public EmvCardInfo unpackCardInfo(){
            // Decodes transData as EmvCardInfo with no target; unpackTransInfo reads the same
            // bytes as EmvTransInfo, so one reply yields either view.
            return emvpackager.unpack(transData, EmvCardInfo.class,null);
        }
        public EmvTransInfo unpackTransInfo(EmvTransInfo t){
            // t is passed to the packager as its target, in the same way as the other transaction
            // responses here.
            return emvpackager.unpack(transData, EmvTransInfo.class,t);
        }
    }
}
