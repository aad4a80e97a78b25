/*
 * Key-sound setting command (code 0x1d 0x10) carrying a single one-byte mode. The disabled and
 * enabled factories build it with 0 and 1, while the protected constructor accepts any int. The
 * response entity has no fields, so a reply only confirms the command.
 */
package com.newland.me.a.frame;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.entity.AbstractResponse;
import com.newland.mtypex.entity.CommandEntity;
import com.newland.mtypex.entity.EntityField;
import com.newland.mtypex.entity.ResponseEntity;

/**
 * 按键音设置命令
 */
@CommandEntity(commandCode = {0x1d, 0x10}, responseClass = KeySoundMode.KeySoundModeData.class)
public class KeySoundMode extends AbstractCommand {
    @EntityField(description = "模式", index = 0, maxLength = 1, fixedLength = 1, serializer = IntegerSerializer.class)
    private int keySoundMode;

    // Protected, so outside code uses the two factories unless it is in the package or a subclass.
    protected KeySoundMode(int keySoundMode) {
        this.keySoundMode = keySoundMode;
    }

    /**
     * 按键音关闭
     */
    public static KeySoundMode disabled(){
        return new KeySoundMode(0x0);
    }
    /**
     * 按键音打开
     */
    public static KeySoundMode enabled(){
        return new KeySoundMode(0x1);
    }
    @ResponseEntity
    public static class KeySoundModeData extends AbstractResponse {
    }
}
