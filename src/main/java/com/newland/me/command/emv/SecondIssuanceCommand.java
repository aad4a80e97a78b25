/*
 * Packs a SecondIssuanceRequest into TLV once, in the constructor, and sends it; the reply bytes
 * are kept and unpacked into an EmvTransInfo when asked. Later changes to the request object do
 * not reach a command already built.
 */
package com.newland.me.command.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.*;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

/**
 * Hands the host's answer to the card (second issuance) and reads the result (0x1C 0x06).
 */
@CommandEntity(code = {0x1C, 0x06}, response = SecondIssuanceCommand.Response.class)
public class SecondIssuanceCommand extends AbstractCommand {
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    @ProtocolField(description = "二次授权数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] data;

    public SecondIssuanceCommand(SecondIssuanceRequest request) {
        // Packed once here; the packed bytes must fit the 1024-byte field.
        this.data = packager.pack(request);
    }

    @ResponseEntity
    public static final class Response extends CommandResponse {
        @ProtocolField(description = "数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
        private byte[] data;

        /**
         * Gives the caller's EmvTransInfo to the packager with the reply bytes, the same way
         * StartTransactionCommand's response does, so a caller can pass one object to both steps.
         */
        public EmvTransInfo unpackTransInfo(EmvTransInfo transInfo) {
            return packager.unpack(data, EmvTransInfo.class, transInfo);
        }
    }
}
