/*
 * Describes a request that carries one selector value and names the empty ActionResponse as its
 * reply. The two static factories are the public way to build it, fixing the selector to 1 for
 * createQuery or 2 for createExecute.
 */
package com.newland.b.a.command;

import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 终端行为指示
 *
 */
@CommandPrimitive(value = { 0x1D, 0x0B }, res = ActionCommand.ActionResponse.class)
public class ActionCommand extends AbstractCommandRequest {
    protected ActionCommand(int c){
        cmd=c;
    }
    // Set only by the constructor and declared as field index 0, exactly one byte wide, written
    // through IntegerSerializer.
    @com.newland.mtypex.command.CommandField(description = "行为指示",index = 0,maxLength=1,minLength=1,serializer = IntegerSerializer.class)
    private int cmd;
    public static ActionCommand createQuery(){
        return new ActionCommand(1);
    }

    public static ActionCommand createExecute(){
        return new ActionCommand(2);
    }
    public static class ActionResponse extends com.newland.mtypex.command.AbstractCommandResponse {
    }

}
