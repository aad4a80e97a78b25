/*
 * Packs an EmvTagDataSet with a static EmvPackager and sends it to the device with the working
 * mode, then reads transaction data back. TagDataResponse decodes that reply into an EmvTransInfo
 * and takes no target object. The other transaction responses in this package each accept one.
 */
package com.newland.me.emv2;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.emv.module.EmvTagDataSet;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.message.CommandEntity;
import com.newland.mtypex.message.CommandField;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

@CommandEntity(code = {28, 8},responseClass = TagDataRequest.TagDataResponse.class)
public class TagDataRequest extends AbstractCommand {

    @CommandField(name = "标签数据",index = 0,maxLength = 1024,serializer = ByteArraySerializer.class)
    private byte[] tagData;

    @CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkRequest.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public TagDataRequest(EmvWorkingMode emvAlgorithmType,EmvTagDataSet tagDataSet) {
        // Packing happens in the constructor, so the bytes reflect the tag set as it is at
        // construction.
        this.tagData = packager.pack(tagDataSet);
        this.emvAlgorithmType = emvAlgorithmType;
    }

    @ResponseEntity
    public static class TagDataResponse extends CommandResponse {
        /**
         * Declared with the same 1024-byte maximum as the request's tag data.
         */
        @CommandField(name = "交易相关数据",index = 0,maxLength = 1024,serializer = ByteArraySerializer.class)
        private byte[] transData;

        public EmvTransInfo unpackTransInfo(){
            // Passes null as the target, so no existing EmvTransInfo can be filled through this
            // method.
            return packager.unpack(transData, EmvTransInfo.class, null);
        }
    }
}
