/*
 * Sends a timeout, an input mode, minimum and maximum lengths, a title format, a title and
 * content, declared at indexes 0 through 6, and reports what the user entered. Replies go through
 * the DefaultResponseHandler returned by getResponseHandler. Intermediate replies are parsed as
 * KeyInputResult, whose text is the single key-value byte. The final reply is parsed as
 * KeyInputResultRaw, whose text is the whole data buffer. Both types read that text as a plain
 * decimal or as a count of hundredths.
 */
package com.newland.me.command.keyboard;

import com.newland.me.command.DefaultResponseHandler;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.DispTypeSerializer;
import com.newland.me.command.serializer.IntSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.command.HandledCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.IntermediateResponse;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.ResponseHandler;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * 说明：控制密码键盘显示并返回用户输入的数据
 */
@CommandEntity(code = {-79, 3}, response = KeyboardInput.KeyInputResultRaw.class, intermediateResponse = KeyboardInput.KeyInputResult.class)
public class KeyboardInput extends HandledCommand {

    // No range checks are made; each value is limited only by its field width, e.g. one byte for
    // each length and at most 20 bytes of title.
    public KeyboardInput(int timeOut, int mode, int minLength, int maxLen, DispType dispType, String title, String content) {
        super();
        this.timeOut = timeOut;
        this.mode = mode;
        this.minLength = minLength;
        this.maxLen = maxLen;
        this.dispType = dispType;
        this.title = title;
        this.content = content;
    }

    @CommandField(name = "", index = 0, maxLen = 4, minLen = 4, serializer = IntSerializer.class)
    private int timeOut;
    //输入模式取值
    public static final int MODE_ONE = 0x01;
    public static final int MODE_TWO = 0x02;
    public static final int MODE_THREE = 0x03;
    public static final int MODE_FOUR = 0x04;
    // Meant to take one of the MODE_ constants, sent as one byte; the value is not checked against
    // them.
    @CommandField(name = "", index = 1, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int mode;
    @CommandField(name = "字符输入最小长度", index = 2, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int minLength;
    @CommandField(name = "字符输入最大长度", index = 3, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int maxLen;
    @CommandField(name = "首行显示内容格式", index = 4, maxLen = 1, minLen = 1, serializer = DispTypeSerializer.class)
    private DispType dispType;
    @CommandField(name = "首行显示内容", index = 5, maxLen = 20, serializer = StringSerializer.class)
    private String title;
    // Content may be up to 512 bytes and has no minimum length.
    @CommandField(name = "", index = 6, maxLen = 512, serializer = StringSerializer.class)
    private String content;

    // A new handler instance is returned on each call.
    @Override
    public ResponseHandler getResponseHandler() {
        return new DefaultResponseHandler();
    }

    /**
     * 说明：控制密码键盘显示并返回用户输入的数据-返回当前按键值
     */
    @ResponseEntity
    public static class KeyInputResult extends IntermediateResponse {
        @CommandField(name = "返回的功能键", index = 0, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
        private byte keyCode;

        @CommandField(name = "", index = 1, maxLen = 512, serializer = ByteArraySerializer.class)
        private byte[] data;

        /**
         * Boxed, so it may be null; getText then returns null, and so do getAmount and
         * getValueDecimal.
         */
        @CommandField(name = "返回当前实际按键值", index = 2, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
        private Byte keyValue;

        public byte getKeyCode() {
            return this.keyCode;
        }

        /**
         * Reads the text as hundredths: text "5" gives 5 / 100 = 0.05 at scale 2. Non-numeric text
         * makes the BigDecimal constructor throw NumberFormatException.
         */
        public BigDecimal getAmount() {
            String str = this.getText();
            return str == null ? null : new BigDecimal(this.getText()).divide(new BigDecimal("100")).setScale(2);
        }

        public BigDecimal getValueDecimal() {
            String str = this.getText();
            return str == null ? null : new BigDecimal(str);
        }

        /**
         * Decodes just the one key-value byte as UTF-8, so the text is at most one character.
         * UTF-8 is always supported, so the DeviceRTException branch is not expected to run.
         */
        public String getText() {
            try {
                return this.keyValue == null ? null : new String(new byte[]{this.keyValue}, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new DeviceRTException(-100, "encoding failed!", e);
            }
        }
    }

    /**
     * 说明：控制密码键盘显示并返回用户输入的数据-返回原始数据
     */
    @ResponseEntity
    public static class KeyInputResultRaw extends CommandResponse {

        /**
         * Same three-field layout as KeyInputResult, but here keyValue is a primitive byte and the
         * text comes from data.
         */
        @CommandField(name = "返回的功能键", index = 0, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
        private byte keyCode;

        @CommandField(name = "", index = 1, maxLen = 512, serializer = ByteArraySerializer.class)
        private byte[] data;

        @CommandField(name = "返回当前实际按键值", index = 2, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
        private byte keyValue;

        public byte getKeyCode() {
            return this.keyCode;
        }

        /**
         * Same scaling applied to the full text: data reading "1234" gives 1234 / 100 = 12.34.
         */
        public BigDecimal getAmount() {
            String str = this.getText();
            return str == null ? null : new BigDecimal(this.getText()).divide(new BigDecimal("100")).setScale(2);
        }

        public BigDecimal getValueDecimal() {
            String str = this.getText();
            return str == null ? null : new BigDecimal(str);
        }

        /**
         * Decodes the whole data buffer as UTF-8; a null buffer yields null.
         */
        public String getText() {
            try {
                return this.data == null ? null : new String(this.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new DeviceRTException(-100, "encoding failed!", e);
            }
        }

        /**
         * In this type keyValue is reached only here; getText does not use it.
         */
        public byte getKeyValue() {
            return keyValue;
        }
    }
}
