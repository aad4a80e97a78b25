/*
 * Queries the device clock with command 29/5. The request sends no fields, and the response holds
 * the device's date, read from a fixed 14-byte field through DateSerializer.
 */
package com.newland.mpos.payswiff.me.cmd;

import com.newland.mpos.payswiff.me.field.DateSerializer;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

import java.util.Date;

@CommandEntity(
        code = {29, 5},
        responseClass = DeviceTime.DeviceTimeResponse.class
)
public class DeviceTime extends PacketBase {
    @ResponseEntity
    public static class DeviceTimeResponse extends ResponseBase {
        @CommandField(
                description = "时间",
                index = 0,
                maxLength = 14,
                minLength = 14,
                serializer = DateSerializer.class
        )
        private Date deviceDate;

        public DeviceTimeResponse() {
        }

        /**
         * Nothing in this class assigns deviceDate, so this returns null until the response has
         * been filled from device data.
         */
        public Date getDeviceDate() {
            return this.deviceDate;
        }
    }
}
