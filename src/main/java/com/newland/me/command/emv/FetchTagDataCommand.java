/*
 * Sends a caller-built list of tags and returns the reader's TLV answer, which the response
 * unpacks either into card details or into transaction details. The request bytes go out as given,
 * and the answer is unpacked only when one of the getters is called.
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
 * Reads the values of the given tags (4 bytes each) from the running transaction (0x1C 0x04).
 */
@CommandEntity(code = {0x1C, 0x04}, response = FetchTagDataCommand.Response.class)
public class FetchTagDataCommand extends AbstractCommand {
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    @ProtocolField(description = "标签列表", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] data;

    public FetchTagDataCommand(byte[] tags) {
        // The caller's array is kept by reference, so changing it before the command is sent
        // changes what goes out. At 4 bytes per tag, 256 tags fill the 1024-byte limit.
        this.data = tags;
    }

    @ResponseEntity
    public static final class Response extends CommandResponse {
        @ProtocolField(description = "数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
        private byte[] data;

        public EmvCardInfo getEmvCardInfo() {
            // Passes null as the third argument to the packager, where getTransInfo passes the
            // caller's object.
            return packager.unpack(data, EmvCardInfo.class, null);
        }

        /**
         * Hands the caller's EmvTransInfo to the packager along with the reply bytes and returns
         * what unpack gives back.
         */
        public EmvTransInfo getTransInfo(EmvTransInfo transInfo) {
            return packager.unpack(data, EmvTransInfo.class, transInfo);
        }
    }
}
