/*
 * Builds the request that sends a whole menu tree to the reader together with a version number and
 * two digests, and reads back a one-byte load result. The constructor flattens the MenuRoot
 * through LoadMenu.encode, the same encoding ShowMenu uses. The protocol layer writes the five
 * annotated fields in index order: version, main digest, sub digest, title, encoded menu. The
 * response reuses LoadMenu's result serializer, so both menu-loading commands report their outcome
 * the same way.
 */
package com.newland.me.cmd.lcd;

import com.newland.me.a.serializer.BitmapSerializer;
import com.newland.me.a.serializer.BooleanSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.ColorSerializer;
import com.newland.me.a.serializer.DispTypeSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.module.common.lcd.*;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.serializer.EnumSerializer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Loads a menu with its version and digests (0xA1 0x13); a reader holding that version keeps it.
 */
@CommandEntity(code = {(byte) 0xA1, 0x13}, response = LoadVersionedMenu.VersionedLoadResult.class)
public class LoadVersionedMenu extends SimpleCommand {
    // Always exactly four bytes on the wire, written by IntSerializer, so any int value fits.
    @ProtocolField(description = "", index = 0, maxLength = 4, minLength = 4, serializer = com.newland.me.protocol.serializer.IntSerializer.class)
    private int version;

    @ProtocolField(description = "", index = 1, maxLength = 16, serializer = ByteArraySerializer.class)
    private byte[] mainMD5;

    @ProtocolField(description = "", index = 2, maxLength = 16, serializer = ByteArraySerializer.class)
    private byte[] subMD5;

    @ProtocolField(description = "", index = 3, maxLength = 64, serializer = StringSerializer.class)
    private String title;

    @ProtocolField(description = "", index = 4, maxLength = 4000, serializer = StringSerializer.class)
    private String menu;

    public LoadVersionedMenu(MenuRoot root, int version, byte[] mainMD5, byte[] subMD5, long timeout, TimeUnit unit) {
        this.version = version;
        // A null digest becomes an empty array, so the serializer always receives an array and the
        // field carries zero bytes; a given digest is limited to 16 bytes.
        this.mainMD5 = mainMD5 == null ? new byte[0] : mainMD5;
        this.subMD5 = subMD5 == null ? new byte[0] : subMD5;
        // root must not be null, since its title and encoded tree are both read here. The field
        // limits hold the title to 64 bytes and the encoded tree to 4000.
        this.title = root.getTitle();
        this.menu = LoadMenu.encode(root);
    }

    @ResponseEntity
    public static class VersionedLoadResult extends CommandResponse {
        /**
         * One byte, decoded into a LoadMenuResult by the serializer nested in LoadMenu, which the
         * plain menu load shares.
         */
        @ProtocolField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = LoadMenu.LoadMenuResultSerializer.class)
        private LoadMenuResult result;

        public LoadMenuResult getResult() {
            return result;
        }
    }
}
