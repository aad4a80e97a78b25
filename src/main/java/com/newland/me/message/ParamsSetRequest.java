/*
 * Sends prepared terminal parameter bytes to the device under command 0x1D, 0x6; the bytes are
 * neither built nor checked here, and the reply carries no fields.
 */
package com.newland.me.message;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

/**
 * 设置终端参数请求对象
 *
 */

@CommandDefinition(code = {0x1D, 0x6}, response = ParamsSetRequest.ParamsSetResponse.class)
public class ParamsSetRequest extends CommandRequest {

    /**
     * 设置参数请求对象
     * @param params 参数
     */
    public ParamsSetRequest(byte[] params) {
        // Stores the caller's array itself, so changes to it before serialization change what is
        // sent.
        Params = params;

    }

    /** 参数数据内容 */
    @CommandField(name = "参数数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] Params;

    /**
     * @ClassName: ParamsSetResponse <br>
     *
     */
    @ResponseEntity
    public static class ParamsSetResponse extends CommandResponse {
    }

}
