/*
 * Sets the device clock under command 0x1D, 0x4, sending the given Date as a fixed 14-byte field
 * through DateSerializer; the reply carries no fields.
 */
package com.newland.me.message;

import com.newland.me.a.serializer.DateSerializer;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

import java.util.Date;

/**
 * @ClassName: DeviceDateSetRequest <br>
 * @Description: 设置设备时间请求对象 <br>
 */

@CommandDefinition(code = {0x1D, 0x4}, response = DeviceDateSetRequest.DeviceDateSetResponse.class)
public class DeviceDateSetRequest extends CommandRequest {

    // The Date is stored by reference, so changing it before the request is serialized changes
    // what is sent.
    public DeviceDateSetRequest(Date date) {
        this.deviceDate = date;
    }

    /** 时间 */
    @CommandField(name = "时间", index = 0, maxLength = 14, minLength = 14, serializer = DateSerializer.class)
    private Date deviceDate;

    /**
     * @ClassName: DeviceDateSetResponse <br>
     * @Description:  响应 <br>
     */
    @ResponseEntity
    public static class DeviceDateSetResponse extends CommandResponse {
    }

}
