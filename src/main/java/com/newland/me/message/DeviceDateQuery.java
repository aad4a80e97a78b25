/*
 * Reads the device clock under command 0x1D, 0x5. The request sends no fields, and the reply is a
 * 14-byte time value that DateSerializer turns into a Date.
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
 * @ClassName: DeviceDateQuery <br>
 * @Description: 设备时间查询报文请求对象 <br>
 */
@CommandDefinition(code = {0x1D, 0x5}, response = DeviceDateQuery.DeviceDateResponse.class)
public class DeviceDateQuery extends CommandRequest {

    @ResponseEntity
    public static class DeviceDateResponse extends CommandResponse {

        /** 时间 */
        @CommandField(name = "时间", index = 0, maxLength = 14, minLength = 14, serializer = DateSerializer.class)
        private Date deviceDate;

        /**
         * Returns the Date object held by the response; it is not copied.
         */
        public Date getDeviceDate() {
            return deviceDate;
        }
    }

}
