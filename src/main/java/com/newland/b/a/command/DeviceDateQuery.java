/*
 * Defines a request with no fields whose reply, DeviceDateResponse, holds the terminal time as a
 * Date produced by DateSerializer.
 */
package com.newland.b.a.command;

import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

import java.util.Date;

/**
 * 查询终端时间
 *
 */
@CommandPrimitive(value = { 0x1D, 0x05 }, res = DeviceDateQuery.DeviceDateResponse.class)
public class DeviceDateQuery extends AbstractCommandRequest {
    @ResponseEntity
    public static class DeviceDateResponse extends com.newland.mtypex.command.AbstractCommandResponse {
        /**
         * minLength and maxLength are both 14, so the time field has a fixed width.
         * SetDeviceDateCommand declares the same width for the date it sends.
         */
        @CommandField(description = "时间",
                index = 0,maxLength=14,minLength=14,serializer = com.newland.device.serializer.DateSerializer.class)
        private Date deviceDate;

        public Date getDeviceDate() {
            return deviceDate;
        }
    }

}
