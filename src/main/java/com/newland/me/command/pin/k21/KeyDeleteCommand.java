/*
 * Builds delete requests through four static factories, which are the only way in because the
 * constructor is private. Each factory fixes the what byte and fills only the fields that case
 * needs. The CommandEntity names no response class.
 */
package com.newland.me.command.pin.k21;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.WorkingKeyTypeSerializer;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.ProtocolField;

/**
 * Deletes keys from the K21 (0x1A 0x24): what (01 the main and working keys, 02 the whole key
 * store, 03 one main key, 04 one working key), the working key's type and the key's index.
 */
@CommandEntity(code = {0x1A, 0x24})
public class KeyDeleteCommand extends AbstractCommand {
    @ProtocolField(description = "删除方式", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int what;
    @ProtocolField(description = "工作密钥类型", index = 1, maxLength = 1, minLength = 1, serializer = WorkingKeyTypeSerializer.class)
    private WorkingKeyType keyType;
    @ProtocolField(description = "密钥索引", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int index;

    // Private so that what, keyType and index only come in the combinations the factories below
    // allow.
    private KeyDeleteCommand(int what, WorkingKeyType keyType, int index) {
        this.what = what;
        this.keyType = keyType;
        this.index = index;
    }

    // keyType is null and index is 0 in the first two factories. Of all four, only
    // deleteWorkingKey sends a type. For example, deleteMainKey(3) sends what 0x03, a null type
    // and index 3.
    public static KeyDeleteCommand deleteIndexKey() {
        return new KeyDeleteCommand(0x01, null, 0);
    }

    public static KeyDeleteCommand deleteKeyStore() {
        return new KeyDeleteCommand(0x02, null, 0);
    }

    public static KeyDeleteCommand deleteMainKey(int index) {
        return new KeyDeleteCommand(0x03, null, index);
    }

    public static KeyDeleteCommand deleteWorkingKey(WorkingKeyType keyType, int index) {
        return new KeyDeleteCommand(0x04, keyType, index);
    }
}
