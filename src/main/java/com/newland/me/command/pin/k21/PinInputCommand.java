/*
 * Builds the K21 PIN entry request and declares its answer types, which reuse the standard PIN
 * entry's notification and result layouts. The constructor fills twelve fields from its arguments.
 * It takes the key index from the WorkingKey, and also the key cipher when an outside key is in
 * use. The ProtocolField indexes set the send order. FixedPinInputCommand extends this class with
 * a fixed mode, and PinResultResponse exposes the inherited answer fields under other getter
 * names.
 */
package com.newland.me.command.pin.k21;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.me.command.pin.StandardPinInputCommand;
import com.newland.me.command.serializer.KeyManageTypeSerializer;
import com.newland.me.device.serializer.AccountInputTypeSerializer;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeySoundParams;
import com.newland.mtype.module.common.pin.PeripheralMonitor;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * PIN entry at the K21 keypad (0x1A 0x22): the PIN key, key scheme, how the card number enters the
 * block, the card number, the key cipher, the algorithm, the extra data (TR-31 block, or the card
 * number of a plain PIN entry), whether enter ends the entry, the prompt, the time allowed, the
 * PIN's minimum and maximum lengths and the mode (FF standard, 01 plain PIN). Key steps come back
 * as interim notifications (0D a digit, 0A one removed, 0F all cleared); the final answer gives
 * the return code (06 cancelled, 0B a card swiped, 0C a card inserted), the PIN length, the PIN
 * block and the KSN.
 */
@CommandEntity(code = {0x1A, 0x22}, response = PinInputCommand.PinResultResponse.class,
        interimResponseClass = PinInputCommand.PinNotifyResponse.class)
public class PinInputCommand extends AbstractCommand {
    @ProtocolField(description = "PIN密钥索引", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    @ProtocolField(description = "密钥体系", index = 1, maxLength = 1, minLength = 1, serializer = KeyManageTypeSerializer.class)
    private KeyManageType keyManageType;
    @ProtocolField(description = "主账号方式", index = 2, maxLength = 1, minLength = 1, serializer = AccountInputTypeSerializer.class)
    private AccountInputType inputType;
    @ProtocolField(description = "主账号", index = 3, maxLength = 20, serializer = StringSerializer.class)
    private String pan;
    @ProtocolField(description = "工作密钥密文", index = 4, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] wk;
    @ProtocolField(description = "算法标识", index = 5, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int algorithmFlag;
    @ProtocolField(description = "扩展数据", index = 6, maxLength = 512, serializer = ByteArraySerializer.class)
    private byte[] extData;
    @ProtocolField(description = "确认方式", index = 7, maxLength = 1, minLength = 1, serializer = PinConfirmTypeSerializer.class)
    private PinConfirmType confirmType;
    @ProtocolField(description = "提示", index = 8, maxLength = 64, serializer = StringSerializer.class)
    private String title;
    @ProtocolField(description = "超时时间", index = 9, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int timeout;
    // Up to 16 bytes, kept as given; the constructor does not build them from separate minimum and
    // maximum values.
    @ProtocolField(description = "PIN长度范围", index = 10, maxLength = 16, serializer = ByteArraySerializer.class)
    private byte[] inputMaxminLen;
    // Mode is the last field sent; FixedPinInputCommand always passes -1 here.
    @ProtocolField(description = "输入模式", index = 11, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int mode;

    /** The key-sound settings and monitors have no fields of their own, so none of them goes out. */
    public PinInputCommand(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType inputType, String pan,
                           int algorithmFlag, byte[] extData, PinConfirmType confirmType, String title, int timeout,
                           KeySoundParams keySoundParams, PeripheralMonitor[] peripheralMonitors,
                           byte[] inputMaxminLen, int mode) {
        // workingKey must not be null, since getIndex() is called on it first.
        this.keyIndex = workingKey.getIndex();
        // Unlike StandardPinInputCommand, which sends an empty array, wk stays null when no
        // outside key is in use. pan, extData, title and inputMaxminLen are also stored as given,
        // null included.
        this.wk = workingKey.isUsingOutWK() ? workingKey.getWk() : null;
        this.keyManageType = keyManageType;
        this.inputType = inputType;
        this.pan = pan;
        this.algorithmFlag = algorithmFlag;
        this.extData = extData;
        this.confirmType = confirmType;
        this.title = title;
        this.timeout = timeout;
        this.inputMaxminLen = inputMaxminLen;
        this.mode = mode;
    }

    // Two codes are listed for PinConfirmType, 01 then 00.
    public static class PinConfirmTypeSerializer extends EnumSerializer {
        public PinConfirmTypeSerializer() {
            super(PinConfirmType.class, new byte[][]{{0x01}, {0x00}});
        }
    }

    /** The key steps, as the standard PIN entry's. */
    @ResponseEntity
    public static class PinNotifyResponse extends StandardPinInputCommand.PinInputNotification {
    }

    /** The answer, as the standard PIN entry's, under the names that the K21 PIN pad reads. */
    @ResponseEntity
    public static class PinResultResponse extends StandardPinInputCommand.PinInputResult2 {
        /**
         * Returns the inherited second answer field, which PinInputResult2 reads as the PIN
         * length; this getter and getPinLength() always give the same value.
         */
        public int getAlgorithmFlag() {
            return getPinLength();
        }

        /**
         * Same bytes as getPinData(), the enciphered field of up to 16 bytes.
         */
        public byte[] getPinBlock() {
            return getPinData();
        }

        /**
         * Same bytes as getKsn(), the last answer field, of up to 10 bytes.
         */
        public byte[] getRandomNum() {
            return getKsn();
        }
    }
}
