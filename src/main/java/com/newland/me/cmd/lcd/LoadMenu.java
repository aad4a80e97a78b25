/*
 * Sends a menu tree to the reader so that LaunchMenu can show it later. The constructor flattens
 * the MenuRoot into text with encode, which walks the children depth-first and writes one line per
 * entry. The title goes out as a separate field before that text. The reply is a one-byte code
 * mapped to a LoadMenuResult constant.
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
 * Loads a menu into the reader (0xA1 0x10): its title and entries.
 */
@CommandEntity(code = {(byte) 0xA1, 0x10}, response = LoadMenu.LoadResult.class)
public class LoadMenu extends SimpleCommand {
    @ProtocolField(description = "", index = 0, maxLength = 64, serializer = StringSerializer.class)
    private String title;

    @ProtocolField(description = "", index = 1, maxLength = 4000, serializer = StringSerializer.class)
    private String menu;

    public LoadMenu(MenuRoot root, long timeout, TimeUnit unit) {
        this.title = root.getTitle();
        this.menu = encode(root);
    }

    /** The menu as lines "depth|key|title", depth-first. */
    static String encode(Menu menu) {
        StringBuilder sb = new StringBuilder();
        encode(sb, menu, 0);
        return sb.toString();
    }

    // The node passed in is not written itself, only its descendants, which is why the root's
    // title is carried in its own field.
    private static void encode(StringBuilder sb, Menu menu, int depth) {
        for (Menu child : menu.getChildren()) {
            // Each child's line is written before its own children. For example, a root with
            // children A and B, where A has child C, gives lines for A, C, B at depths 0, 1, 0.
            sb.append(depth).append('|').append(child.getKey()).append('|').append(child.getTitle()).append('\n');
            encode(sb, child, depth + 1);
        }
    }

    public static class LoadMenuResultSerializer extends EnumSerializer {
        public LoadMenuResultSerializer() {
            // Codes 00, 01 and 02 map to the LoadMenuResult constants in declaration order.
            super(LoadMenuResult.class, new byte[][]{{0x00}, {0x01}, {0x02}});
        }
    }

    @ResponseEntity
    public static class LoadResult extends CommandResponse {
        @ProtocolField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = LoadMenuResultSerializer.class)
        private LoadMenuResult result;

        public LoadMenuResult getResult() {
            return result;
        }
    }
}
