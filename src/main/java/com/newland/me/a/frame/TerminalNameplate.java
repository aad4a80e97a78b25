/*
 * Command 0xf1 0x05, which sends no request fields. Its response holds the terminal nameplate as a
 * fixed 20-byte field, which StringSerializer decodes into PosTusn for getPosTusn.
 */
package com.newland.me.a.frame;

import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.entity.AbstractResponse;
import com.newland.mtypex.entity.CommandEntity;
import com.newland.mtypex.entity.EntityField;
import com.newland.mtypex.entity.ResponseEntity;

@CommandEntity(commandCode = {(byte) 0xf1, 0x05}, responseClass = TerminalNameplate.TerminalNameplateData.class)
public class TerminalNameplate extends AbstractCommand {
    @ResponseEntity
    public static class TerminalNameplateData extends AbstractResponse {
        /**
         * 终端铭牌
         */
        @EntityField(description = "终端铭牌", index = 0, maxLength = 20, fixedLength = 20, serializer = StringSerializer.class)
        private String PosTusn;

        /**
         * Returns null if no response has been parsed into this object.
         */
        public String getPosTusn() {
            return PosTusn;
        }
    }
}
