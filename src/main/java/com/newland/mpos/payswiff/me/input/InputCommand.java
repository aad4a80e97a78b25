/*
 * Command B1 03 asks the device to collect user input: the request sends, in index order, a
 * four-byte timeout, an input mode, minimum and maximum lengths, a display type, a title of up to
 * 20 and further content of up to 512. Unlike the display packets it extends HandlerPacketBase and
 * supplies its own response handler. InputResult decodes the returned function key and the entered
 * bytes, which getText, getDecimal and getAmount turn into text and numbers.
 */
package com.newland.mpos.payswiff.me.input;

import com.newland.mpos.payswiff.me.protocol.DefaultResponseHandler;
import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.me.field.DispTypeSerializer;
import com.newland.mpos.payswiff.me.field.Integer4Serializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.module.common.lcd.DispType;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.core.ResponseHandler;
import com.newland.mpos.payswiff.mtypex.packet.HandlerPacketBase;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

@CommandEntity(code = {(byte) 0xB1, 0x03}, response = InputCommand.InputResult.class)
public class InputCommand extends HandlerPacketBase {
    // Values for the one-byte mode field; the constructor accepts any int, so they are not
    // enforced.
    public static final int INPUT_MODE_1 = 0x01;
    public static final int INPUT_MODE_2 = 0x02;
    public static final int INPUT_MODE_3 = 0x03;
    public static final int INPUT_MODE_4 = 0x04;


    @FieldDef(name = "超时时间", index = 0, maxLength = 4, minLength = 4, serializer = Integer4Serializer.class)
    private int timeOut;
    @FieldDef(name = "数据输入格式", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int mode;
    @FieldDef(name = "字符输入最小长度", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int minLength;
    @FieldDef(name = "字符输入最大长度", index = 3, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int maxLen;
    @FieldDef(name = "首行显示内容格式", index = 4, maxLength = 1, minLength = 1, serializer = DispTypeSerializer.class)
    private DispType dispType;
    @FieldDef(name = "首行显示内容", index = 5, maxLength = 20, serializer = StringSerializer.class)
    private String title;
    @FieldDef(name = "其余显示内容", index = 6, maxLength = 512, serializer = StringSerializer.class)
    private String content;

    public InputCommand(int timeOut, int mode, int minLength, int maxLen, DispType dispType, String title, String content) {
        super();
        this.timeOut = timeOut;
        this.mode = mode;
        this.minLength = minLength;
        this.maxLen = maxLen;
        this.dispType = dispType;
        this.title = title;
        this.content = content;
    }

    // Returns a new DefaultResponseHandler on every call, so no handler state is shared between
    // commands.
    @Override
    public ResponseHandler createResponseHandler() {
        return new DefaultResponseHandler();
    }

    @ResponseEntity
    public static class InputResult extends ResponseBase {
        @FieldDef(name = "返回的功能键", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
        private byte keyCode;
        /**
         * Variable length up to 512 bytes; each getter below returns null when this is null.
         */
        @FieldDef(name = "字符内容", index = 2, maxLength = 512, serializer = ByteArraySerializer.class)
        private byte[] data;

        public byte getKeyCode() {
            return keyCode;
        }

        /**
         * Reads the text as a count of hundredths: "12345" becomes 123.45 and "7" becomes 0.07.
         * For digit-only text the division by 100 yields at most two decimals, so setScale(2) only
         * pads; text that already has decimals, such as "1.005", needs more and setScale then
         * throws ArithmeticException.
         */
        public BigDecimal getAmount() {
            return getText() == null ? null : new BigDecimal(getText()).divide(new BigDecimal("100")).setScale(2);
        }

        /**
         * Parses the text as written, with no scaling; non-numeric text makes the BigDecimal
         * constructor throw NumberFormatException.
         */
        public BigDecimal getDecimal() {
            String text = getText();
            return text == null ? null : new BigDecimal(text);
        }

        /**
         * Decodes the bytes as GBK; the checked encoding error is wrapped in a DeviceRTException
         * with code -100, so callers need not catch it.
         */
        public String getText() {
            if (data == null) {
                return null;
            }
            try {
                return new String(data, "gbk");
            } catch (UnsupportedEncodingException e) {
                throw new DeviceRTException(-100, "encoding failed!", e);
            }
        }
    }
}
