/*
 * Sets the device clock with command 29/4 by sending one date in a fixed 14-byte field through
 * DateSerializer. The response declares no fields of its own.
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
        code = {29, 4},
        responseClass = SetDeviceTime.SetDeviceTimeResponse.class
)
public class SetDeviceTime extends PacketBase {
    @CommandField(
            description = "时间",
            index = 0,
            maxLength = 14,
            minLength = 14,
            serializer = DateSerializer.class
    )
    private Date deviceDate;

    // The Date is kept by reference, so changing it before the packet is serialized changes the
    // time that is sent.
    public SetDeviceTime(Date deviceDate) {
        this.deviceDate = deviceDate;
    }

    @ResponseEntity
    public static class SetDeviceTimeResponse extends ResponseBase {
        public SetDeviceTimeResponse() {
        }
    }
}
