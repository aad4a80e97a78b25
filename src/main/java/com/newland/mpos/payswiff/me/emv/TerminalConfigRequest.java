/*
 * Delivers a TerminalConfig as command 1C 03. The config object is packed into EMV tag bytes once,
 * in the constructor, by a class-wide EmvPackager, and the response defines no fields.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtype.module.common.emv.TerminalConfig;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.Field;
import com.newland.mpos.payswiff.mtypex.command.Response;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 终端配置
 */
@Command(code = {
        (byte) 0x1C, (byte) 0x03
}, response = TerminalConfigRequest.TerminalConfigResponse.class)
public class TerminalConfigRequest extends PacketBase {

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
            description = "标签数据")
    private byte[] tagData;

    public TerminalConfigRequest(TerminalConfig tagData) {
        // The packed bytes fill a tag field declared the same way as the one in TagDataRequest,
        // which takes its bytes raw instead, and later changes to the TerminalConfig are not
        // reflected.
        this.tagData = packager.pack(tagData);
    }

    
    @Response
    public static final class TerminalConfigResponse extends CommandResponse {
    }
}
