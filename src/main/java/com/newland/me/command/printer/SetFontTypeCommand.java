/*
 * Defines the command that sets a font. It sends three one-byte enum fields in order: the text
 * kind, the dimension to change, and the font. Each enum has its own serializer subclass because
 * the field annotation names a serializer class, not an instance. The answer, Done, has no fields.
 */
package com.newland.me.command.printer;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.module.common.printer.*;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Sets the font of Chinese or Western text, in height, width or both (0x1B 0x41).
 */
@CommandEntity(code = {0x1B, 0x41}, response = SetFontTypeCommand.Done.class)
public class SetFontTypeCommand extends SimpleCommand {
    // Indexes 0 to 2 fix the byte order on the wire, so changing an index reorders what the
    // printer receives.
    @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = LiteralTypeSerializer.class)
    private LiteralType literalType;

    @CommandField(name = "", index = 1, maxLen = 1, minLen = 1, serializer = ScopeSerializer.class)
    private FontSettingScope scope;

    @CommandField(name = "", index = 2, maxLen = 1, minLen = 1, serializer = FontTypeSerializer.class)
    private FontType fontType;

    // The arguments follow the wire order, and none of them is checked for null.
    public SetFontTypeCommand(LiteralType literalType, FontSettingScope scope, FontType fontType) {
        this.literalType = literalType;
        this.scope = scope;
        this.fontType = fontType;
    }

    // Binds EnumSerializer to LiteralType for field 0.
    public static class LiteralTypeSerializer extends EnumSerializer {
        public LiteralTypeSerializer() {
            super(LiteralType.class, new byte[][]{});
        }
    }

    // Binds EnumSerializer to FontSettingScope for field 1.
    public static class ScopeSerializer extends EnumSerializer {
        public ScopeSerializer() {
            super(FontSettingScope.class, new byte[][]{});
        }
    }

    // Binds EnumSerializer to FontType for field 2.
    public static class FontTypeSerializer extends EnumSerializer {
        public FontTypeSerializer() {
            super(FontType.class, new byte[][]{});
        }
    }

    @ResponseEntity
    public static class Done extends com.newland.mtypex.protocol.CommandResponse {
    }
}
