/*
 * Describes an input session command: the request sends a timeout, an input mode, minimum and
 * maximum lengths, a display format and two strings, and the device answers in two shapes. Session
 * responses are decoded into InputKeyResult and the command's response into InputDataResult, as
 * the CommandEntity annotation names them. Both result types turn their bytes into text, and both
 * derive a plain BigDecimal and an amount from that text by the same rules. createSessionHandler
 * supplies the DefaultSessionHandler that runs the session.
 */
package com.newland.input;

import com.newland.impl.command.DefaultSessionHandler;
import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.ByteSerializer;
import com.newland.device.serializer.DispTypeSerializer;
import com.newland.device.serializer.FourByteIntegerSerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SessionHandler;
import com.newland.mtypex.protocol.SessionResponse;
import com.newland.mtypex.request.InputSession;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

@CommandEntity(code = {-79, 3}, response = InputRequest.InputDataResult.class, sessionResponse = InputRequest.InputKeyResult.class)
public class InputRequest extends InputSession {
    // Values for the mode field, which is sent as a single byte; the constructor does not check
    // that mode is one of them.
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    @CommandField(description = "", index = 0, maxLength = 4, minLength = 4, serializer = FourByteIntegerSerializer.class)
    private int timeOut;
    @CommandField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int mode;
    @CommandField(description = "\u5b57\u7b26\u8f93\u5165\u6700\u5c0f\u957f\u5ea6", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int minLength;
    @CommandField(description = "\u5b57\u7b26\u8f93\u5165\u6700\u5927\u957f\u5ea6", index = 3, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int maxLen;
    @CommandField(description = "\u9996\u884c\u663e\u793a\u5185\u5bb9\u683c\u5f0f", index = 4, maxLength = 1, minLength = 1, serializer = DispTypeSerializer.class)
    private DispType dispType;
    @CommandField(description = "\u9996\u884c\u663e\u793a\u5185\u5bb9", index = 5, maxLength = 20, serializer = StringSerializer.class)
    private String title;
    @CommandField(description = "", index = 6, maxLength = 512, serializer = StringSerializer.class)
    private String content;


    // Stores each argument as given, without checks; minLen and maxLen fill one-byte fields, and
    // title and content are declared with maximum lengths of 20 and 512.
    public InputRequest(int timeOut, int mode, int minLen, int maxLen, DispType dispType, String title, String content) {
        this.timeOut = timeOut;
        this.mode = mode;
        this.minLength = minLen;
        this.maxLen = maxLen;
        this.dispType = dispType;
        this.title = title;
        this.content = content;
    }

    @Override
    public SessionHandler createSessionHandler() {
        return new DefaultSessionHandler();
    }


    @ResponseEntity
    public static class InputDataResult extends CommandResponse {
        @CommandField(description = "\u8fd4\u56de\u7684\u529f\u80fd\u952e", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
        private byte keyCode;
        @CommandField(description = "", index = 1, maxLength = 512, serializer = ByteArraySerializer.class)
        private byte[] data;
        @CommandField(description = "\u8fd4\u56de\u5f53\u524d\u5b9e\u9645\u6309\u952e\u503c", index = 2, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
        private byte keyValue;

        /**
         * Parses the text as a count of hundredths: text "1234" becomes 1234 / 100 = 12.34 with
         * scale 2. Returns null when there is no data; text that is not a number makes the
         * BigDecimal constructor throw NumberFormatException.
         */
        public BigDecimal getAmount() {
            return this.getText() == null ? null : new BigDecimal(this.getText()).divide(new BigDecimal("100")).setScale(2);
        }

        /**
         * Parses the text as it stands, without scaling, so "1234" gives 1234; null when there is
         * no data.
         */
        public BigDecimal getValueDecimal() {
            String value = getText();
            return (value == null ? null : (new BigDecimal(value)));
        }

        /**
         * Returns null when no data field was decoded; otherwise decodes the whole data array with
         * the charset named in the call, and turns an UnsupportedEncodingException into a
         * DeviceRTException with code -100.
         */
        public String getText() {
            if (data == null) {
                return null;
            } else {
                try {
                    return new String(data, "");
                } catch (UnsupportedEncodingException e) {
                    throw new DeviceRTException(-100, "encoding failed!", e);
                }
            }
        }

        public byte getKeyValue() {
            return keyValue;
        }

        public byte getKeyCode() {
            return keyCode;
        }
    }

    @ResponseEntity
    public static class InputKeyResult extends SessionResponse {
        @CommandField(description = "\u8fd4\u56de\u7684\u529f\u80fd\u952e", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
        private byte keyCode;
        @CommandField(description = "", index = 1, maxLength = 512, serializer = ByteArraySerializer.class)
        private byte[] data;
        /**
         * Boxed, unlike in InputDataResult, so getText can tell a missing key value by null.
         */
        @CommandField(description = "\u8fd4\u56de\u5f53\u524d\u5b9e\u9645\u6309\u952e\u503c", index = 2, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
        private Byte keyValue;

        public byte getKeyCode() {
            return keyCode;
        }

        /**
         * Same hundredths rule as InputDataResult.getAmount, but the text here is the one key
         * value, so "7" gives 0.07.
         */
        public BigDecimal getAmount() {
            return this.getText() == null ? null : new BigDecimal(this.getText()).divide(new BigDecimal("100")).setScale(2);
        }

        public BigDecimal getValueDecimal() {
            String value = getText();
            return (value == null ? null : (new BigDecimal(value)));
        }

        // text of the single key currently pressed
        public String getText() {
            if (keyValue == null) {
                return null;
            } else {
                try {
                    byte[] data = new byte[]{keyValue.byteValue()};
                    return new String(data, "");
                } catch (UnsupportedEncodingException e) {
                    throw new DeviceRTException(-100, "encoding failed!", e);
                }
            }
        }
    }
}
