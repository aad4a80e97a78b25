/*
 * Builds the one-flag request for command 0x1C 0x09 from the constructor arguments. The
 * constructor takes the working mode first, but the annotations put the flag at index 0 and the
 * mode at index 1. The reply's data bytes are kept in Response, and no accessor decodes them here.
 */
package com.newland.me.command.extended.emv;

import com.newland.me.a.serializer.BooleanSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.*;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;

/**
 * Sets whether the kernel reads the electronic cash balance before the EMV flow (0x1C 0x09). The working mode goes last.
 */
@CommandEntity(code = {0x1C, 0x09}, response = CheckModeCommand.Response.class)
public class CheckModeCommand extends AbstractCommand {
    // BooleanSerializer writes the flag as one byte, as minLength and maxLength of 1 require.
    @ProtocolField(description = "模式", index = 0, maxLength = 1, minLength = 1, serializer = BooleanSerializer.class)
    private boolean randomCheck;
    @ProtocolField(description = "标识", index = 1, maxLength = 1, minLength = 1, serializer = AidCommands.WorkingModeSerializer.class)
    private EmvWorkingMode workingMode;

    // The argument order differs from the wire order: workingMode is passed first but sent last.
    public CheckModeCommand(EmvWorkingMode workingMode, boolean randomCheck) {
        this.randomCheck = randomCheck;
        this.workingMode = workingMode;
    }

    @ResponseEntity
    public static final class Response extends CommandResponse {
        @ProtocolField(description = "数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
        private byte[] data;
    }
}
