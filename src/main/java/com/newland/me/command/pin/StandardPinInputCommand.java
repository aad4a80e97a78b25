/*
 * Builds a PIN entry request for the reader and declares the two kinds of answer it produces. The
 * constructor takes the key index from a WorkingKey, and also its key cipher when an outside key
 * is in use. It replaces null texts and lists with empty values so every field has something to
 * send. While the user types, interim frames decode into PinInputNotification, and the closing
 * frame decodes into PinInputResult2. The K21 PinInputCommand's answer types extend both of these
 * classes.
 */
package com.newland.me.command.pin;

import com.newland.me.a.serializer.BooleanSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.me.a.serializer.WorkingKeyTypeSerializer;
import com.newland.me.command.serializer.KeyManageTypeSerializer;
import com.newland.me.device.serializer.AccountInputTypeSerializer;
import com.newland.mtype.module.common.pin.*;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * PIN entry at the reader (0x1A 0x13): the PIN key, key scheme, how the card number enters the
 * block, the card number, how many digits end the entry (and with which keys), whether the keys
 * show at random places, the time allowed and the prompt. Each key step comes back as an interim
 * notification (0D a digit entered, 0A one removed); the final answer gives the return code (06
 * cancelled), the PIN length and the encrypted PIN block.
 */
@CommandEntity(code = {0x1A, 0x13}, response = StandardPinInputCommand.PinInputResult2.class,
        interimResponseClass = StandardPinInputCommand.PinInputNotification.class)
public class StandardPinInputCommand extends AbstractCommand {
    @ProtocolField(description = "PIN密钥索引", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    @ProtocolField(description = "密钥体系", index = 1, maxLength = 1, minLength = 1, serializer = KeyManageTypeSerializer.class)
    private KeyManageType keyManageType;
    @ProtocolField(description = "主账号方式", index = 2, maxLength = 1, minLength = 1, serializer = AccountInputTypeSerializer.class)
    private AccountInputType inputType;
    // Up to 20 characters; an empty string goes out when the caller passes none.
    @ProtocolField(description = "主账号", index = 3, maxLength = 20, serializer = StringSerializer.class)
    private String pan;
    @ProtocolField(description = "工作密钥密文", index = 4, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] wk;
    // This count byte is paired with finishKeys, which holds up to 16 bytes; the constructor does
    // not check that the two agree.
    @ProtocolField(description = "结束长度", index = 5, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int finishKeyNum;
    @ProtocolField(description = "结束长度列表", index = 6, maxLength = 16, serializer = ByteArraySerializer.class)
    private byte[] finishKeys;
    @ProtocolField(description = "随机键盘", index = 7, maxLength = 1, minLength = 1, serializer = BooleanSerializer.class)
    private boolean showRandom;
    @ProtocolField(description = "超时时间", index = 8, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int timeout;
    @ProtocolField(description = "提示", index = 9, maxLength = 64, serializer = StringSerializer.class)
    private String tip;

    // The parameter order differs from the field order: tip comes before timeout, and keyIndex and
    // wk are drawn from workingKey. Arguments therefore cannot be matched to fields by position.
    // workingKey must not be null, since its getters are called first.
    public StandardPinInputCommand(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType inputType,
                                   String pan, int finishKeyNum, byte[] finishKeys, boolean showRandom, String tip,
                                   int timeout) {
        this.keyIndex = workingKey.getIndex();
        // The working key ciphertext is sent only when the WorkingKey reports an outside key in
        // use; otherwise an empty array goes out in its place.
        this.wk = workingKey.isUsingOutWK() ? workingKey.getWk() : new byte[0];
        this.keyManageType = keyManageType;
        this.inputType = inputType;
        // Null pan, finishKeys and tip become empty values here, so those three fields never reach
        // the serializers as null.
        this.pan = pan == null ? "" : pan;
        this.finishKeyNum = finishKeyNum;
        this.finishKeys = finishKeys == null ? new byte[0] : finishKeys;
        this.showRandom = showRandom;
        this.tip = tip == null ? "" : tip;
        this.timeout = timeout;
    }

    @ResponseEntity
    public static class PinInputNotification extends CommandResponse {
        /**
         * Decoded as an int, so callers compare it with numeric codes, for example 0x0D after a
         * digit is entered.
         */
        @ProtocolField(description = "通知码", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int notifyCode;


        public int getNotifyCode() {
            return notifyCode;
        }
    }

    @ResponseEntity
    public static class PinInputResult2 extends CommandResponse {
        @ProtocolField(description = "返回码", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int returnCode;
        @ProtocolField(description = "PIN长度", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int pinLength;
        /**
         * Up to 16 bytes of enciphered PIN; the KSN after it allows up to 10.
         */
        @ProtocolField(description = "PIN密文", index = 2, maxLength = 16, serializer = ByteArraySerializer.class)
        private byte[] pinData;
        @ProtocolField(description = "KSN", index = 3, maxLength = 10, serializer = ByteArraySerializer.class)
        private byte[] ksn;


        public int getReturnCode() {
            return returnCode;
        }

        public int getPinLength() {
            return pinLength;
        }

        public byte[] getPinData() {
            return pinData;
        }

        public byte[] getKsn() {
            return ksn;
        }
    }
}
