/*
 * Sends key coordinates taken from a KeyboardRandom and hands back the answer's layout bytes,
 * unparsed, through getResult.
 */
package com.newland.me.command.pin.k21;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.pin.KeyboardRandom;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;

/**
 * Lays the K21's random keypad over the on-screen keys (0x1A 0x25): the keys' positions go out,
 * the answer gives the key the K21 put at each position, which the next PIN entries use.
 */
@CommandEntity(code = {0x1A, 0x25}, response = KeyboardRandomCommand.KeyboardRandomResponse.class)
public class KeyboardRandomCommand extends AbstractCommand {
    // Up to 512 bytes, taken as they are from kr.getCoordinate(); kr must not be null.
    @ProtocolField(description = "按键坐标", index = 0, maxLength = 512, serializer = ByteArraySerializer.class)
    private byte[] coordinate;

    public KeyboardRandomCommand(KeyboardRandom kr) {
        this.coordinate = kr.getCoordinate();
    }

    @ResponseEntity
    public static class KeyboardRandomResponse extends CommandResponse {
        /**
         * Up to 256 bytes; this class does not split them per key, so the caller must.
         */
        @ProtocolField(description = "键盘布局", index = 0, maxLength = 256, serializer = ByteArraySerializer.class)
        private byte[] result;

        public byte[] getResult() {
            return result;
        }
    }
}
