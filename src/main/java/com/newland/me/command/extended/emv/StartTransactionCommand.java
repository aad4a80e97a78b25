/*
 * Packs EmvPackageParams into TLV at construction and sends it with the working mode last. The
 * reply is decoded into an EmvTransInfo that the caller passes in. A caller can therefore hand the
 * same object from one call to the next.
 */
package com.newland.me.command.extended.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.emv.module.EmvPackageParams;
import com.newland.mtype.module.common.emv.*;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

/**
 * Runs one step of an EMV transaction with the packed parameters (0x1C 0x05). The working mode goes last.
 */
@CommandEntity(code = {0x1C, 0x05}, response = StartTransactionCommand.Response.class)
public class StartTransactionCommand extends AbstractCommand {
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    @ProtocolField(description = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] data;
    @ProtocolField(description = "标识", index = 1, maxLength = 1, minLength = 1, serializer = AidCommands.WorkingModeSerializer.class)
    private EmvWorkingMode workingMode;

    public StartTransactionCommand(EmvWorkingMode workingMode, EmvPackageParams params) {
        // The params are read only here. The packed bytes must fit the 1024-byte field.
        this.data = packager.pack(params);
        this.workingMode = workingMode;
    }

    @ResponseEntity
    public static final class Response extends CommandResponse {
        @ProtocolField(description = "数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
        private byte[] data;

        public EmvTransInfo unpackTransInfo(EmvTransInfo transInfo) {
            // The caller's transInfo goes to the packager as the target, in the same way as in
            // SecondIssuanceCommand.unpackTransInfo.
            return packager.unpack(data, EmvTransInfo.class, transInfo);
        }
    }
}
