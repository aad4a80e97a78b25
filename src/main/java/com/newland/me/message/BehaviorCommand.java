/*
 * Sends a one-byte behavior indicator under command 0x1D, 0xB, with factories for the two values
 * used here: 0x1 for a query and 0x2 for a set.
 */
package com.newland.me.message;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;

@CommandDefinition(code = {0x1D, 0xB}, response = BehaviorCommand.BehaviorCommandResponse.class)
public class BehaviorCommand extends CommandRequest {

    public static BehaviorCommand queryCommand() {
        return new BehaviorCommand(0x1);
    }

    public static BehaviorCommand setCommand() {
        return new BehaviorCommand(0x2);
    }

    /**
     * 该类用于描述应答数据字段
     * @ClassName: BehaviorCommandResponse <br>
     */
    public static class BehaviorCommandResponse extends CommandResponse {
    }

    // Serialized by IntegerSerializer into exactly one byte.
    @CommandField(name = "行为指示", index = 0, minLength = 1, maxLength = 1, serializer = IntegerSerializer.class)
    private int cmd;

    // Protected, so values other than 0x1 and 0x2 can come only from subclasses or from this
    // package.
    protected BehaviorCommand(int cmd) {
        this.cmd = cmd;
    }

}
