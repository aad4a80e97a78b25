/*
 * Sends a one-level menu to the reader for display and decodes which entry the user picked. The
 * constructor converts the timeout to whole seconds, takes the title and encoded menu from the
 * root, and keeps the root's children on the host. That lets a caller map the returned
 * selectedIndex back to a Menu object. The response carries a status byte and the index, and the
 * boolean helpers each test the status against one value.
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
 * Shows a one-level menu and waits for a choice (0xA1 0x12); the answer is the chosen entry's place.
 */
@CommandEntity(code = {(byte) 0xA1, 0x12}, response = ShowMenu.ShowResult.class)
public class ShowMenu extends SimpleCommand {
    @ProtocolField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int timeout;

    @ProtocolField(description = "", index = 1, maxLength = 64, serializer = StringSerializer.class)
    private String title;

    @ProtocolField(description = "", index = 2, maxLength = 4000, serializer = StringSerializer.class)
    private String menu;

    // Has no ProtocolField, so it is never sent; it exists only so callers can look up the chosen
    // entry.
    private final transient List<Menu> menuItems;

    public ShowMenu(MenuRoot root, long timeout, TimeUnit unit) {
        // TimeUnit.toSeconds drops fractions: 1500 milliseconds becomes 1 and 500 milliseconds
        // becomes 0.
        this.timeout = (int) unit.toSeconds(timeout);
        this.title = root.getTitle();
        // Stores whatever list getChildren returns; no copy is made here.
        this.menuItems = root.getChildren();
        this.menu = LoadMenu.encode(root);
    }

    public List<Menu> getMenuItems() {
        return menuItems;
    }

    @ResponseEntity
    public static class ShowResult extends CommandResponse {
        /**
         * Status byte. Values 0x01 to 0x04 have helpers below; the chosen case, 0x00, has none, so
         * compare getResultCode with 0.
         */
        @ProtocolField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int resultCode;

        /**
         * One byte giving the chosen entry's place; pair it with getMenuItems to find the Menu.
         */
        @ProtocolField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int selectedIndex;

        /** 00 chosen, 01 cancelled, 02 no menu, 03 MAC error, 04 timeout. */
        public int getResultCode() {
            return resultCode;
        }

        public boolean isCancelled() {
            return resultCode == 0x01;
        }

        public boolean isNoMenu() {
            return resultCode == 0x02;
        }

        public boolean isMacError() {
            return resultCode == 0x03;
        }

        public boolean isTimeout() {
            return resultCode == 0x04;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }
}
