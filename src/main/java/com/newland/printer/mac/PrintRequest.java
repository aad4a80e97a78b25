/*
 * Builds a print command with the same command code as PrintMacRequest and decodes the two-byte
 * reply into a PrinterResult through its own result serializer. It sends the print type, the MAC
 * settings filled from a PrintContext by applyContext, and the data, in the order of their index
 * values, but has no trailing mark field. Both constructors run the same steps in the same order,
 * storing the print type, then the context settings, then the data.
 */
package com.newland.printer.mac;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.ByteSerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.PrintMacCheckType;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.Padding;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;
import com.newland.mtypex.serializer.EnumSerializer;

import java.util.Arrays;

@CommandEntity(code = {0x1B, 0x50}, response = PrintRequest.PrintRequestResult.class)
public class PrintRequest extends CommandRequest {

    public static final byte TAG_M = 0x4D;
    public static final byte TAG_Z = 0x5A;
    public static final byte TAG_J = 0x4A;

    public static final byte MODE_ONE = 0x01;
    public static final byte MODE_TWO = 0x02;

    @CommandField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte printType;
    @CommandField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte algorithm;
    // An int key index sent in one byte; MAC_NONE sets it to 0.
    @CommandField(description = "", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keytIndex;
    @CommandField(description = "\u5de5\u4f5c\u5bc6\u94a5(\u5bc6\u6587)", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] workingKey;
    @CommandField(description = "MAC DATA", index = 4, maxLength = 8, minLength = 8, padding = Padding.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] macData;
    // Data of up to 9999 bytes, stored as passed after applyContext has run.
    @CommandField(description = "Data", index = 5, maxLength = 9999, serializer = ByteArraySerializer.class)
    private byte[] data;


    public PrintRequest(byte printType, PrintContext context, byte[] data) {
        this.printType = printType;
        this.applyContext(context);
        this.data = data;
    }


    // the mark is not part of this command and is ignored
    public PrintRequest(byte printType, PrintContext context, byte[] data, byte mark) {
        this.printType = printType;
        this.applyContext(context);
        this.data = data;
    }

    // Selects the MAC fields by the context's algorithm: MAC_X99 copies the MAC data and the
    // working key's index and bytes from the context with algorithm byte 0. Any algorithm other
    // than MAC_NONE or MAC_X99 throws UnsupportedOperationException, so no request is built with
    // an unsupported algorithm. Calling with a null context throws NullPointerException.
    private void applyContext(PrintContext context) {
        if (context.getAlgorithm() == PrintMacCheckType.MAC_NONE) {
            // no MAC check: send an 8-byte 0xFF filler and an empty working key
            this.algorithm = -1;
            this.macData = new byte[8];
            Arrays.fill(this.macData, (byte) 0xFF);
            this.keytIndex = 0;
            this.workingKey = new byte[0];
        } else if (context.getAlgorithm() == PrintMacCheckType.MAC_X99) {
            this.algorithm = 0;
            this.macData = context.getMacData();
            this.keytIndex = context.getWorkingKey().getIndex();
            this.workingKey = context.getWorkingKey().getWk();
        } else {
            throw new UnsupportedOperationException("not support mac algorithm:" + context.getAlgorithm());
        }
    }

    // EnumSerializer for the two-byte result field, kept separate from
    // PrintMacRequest.PrinterResultSpec but built with the same arguments.
    public static class PrinterResultSpecAlt extends EnumSerializer {

        public PrinterResultSpecAlt() {
            super(PrinterResult.class,
                    new byte[][]{});
        }
    }

    @ResponseEntity
    public static class PrintRequestResult extends CommandResponse {
        @CommandField(description = "", index = 0, maxLength = 2, minLength = 2, serializer = PrinterResultSpecAlt.class)
        private PrinterResult printResult;

        public PrinterResult getPrintResult() {
            return printResult;
        }
    }


}
