/*
 * Builds the device request with command code 29/11, whose only payload is a one-byte action value
 * set through one of two factories. The matching response type declares no fields of its own.
 */
package com.newland.mpos.payswiff.me.cmd;

import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@CommandEntity(
        code = {29, 11},
        responseClass = DeviceCommand.DeviceCommandResponse.class
)
public class DeviceCommand extends PacketBase {
    @CommandField(
            description = "行为指示",
            index = 0,
            maxLength = 1,
            minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int cmd;

    // Protected, so code outside this package and its subclasses can only build one through
    // commandOne, which sends value 1, or commandTwo, which sends value 2.
    protected DeviceCommand(int cmd) {
        this.cmd = cmd;
    }

    public static DeviceCommand commandOne() {
        return new DeviceCommand(1);
    }

    public static DeviceCommand commandTwo() {
        return new DeviceCommand(2);
    }

    public static class DeviceCommandResponse extends ResponseBase {
        public DeviceCommandResponse() {
        }
    }
}
