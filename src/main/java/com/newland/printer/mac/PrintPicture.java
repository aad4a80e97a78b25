/*
 * Builds a command that prints a named picture at a given position and decodes the two-byte reply
 * into a PrinterResult using PrintMacRequest's result serializer. The constructor stores the name
 * bytes and threshold flag as given and converts the int position into the two-byte BCD field.
 */
package com.newland.printer.mac;

import com.newland.device.serializer.BooleanSerializer;
import com.newland.device.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = {0x1B, 0x54}, response = PrintPicture.PrintPictureResult.class)
public class PrintPicture extends CommandRequest {

    // Raw name bytes, at most 128, sent without any conversion here.
    @CommandField(description = "\u56fe\u7247\u6587\u4ef6\u540d\u79f0", index = 0, maxLength = 128, serializer = ByteArraySerializer.class)
    private byte[] pictureName;
    @CommandField(description = "", index = 1, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
    private byte[] position;
    @CommandField(description = "\u662f\u5426\u81ea\u52a8\u83b7\u53d6\u9600\u503c", index = 2, maxLength = 1, minLength = 1, serializer = BooleanSerializer.class)
    private Boolean autoSetThreshold;

    @ResponseEntity
    public static class PrintPictureResult extends CommandResponse {
        @CommandField(description = "", index = 0, maxLength = 2, minLength = 2, serializer = PrintMacRequest.PrinterResultSpec.class)
        private PrinterResult printResult;

        public PrinterResult getPrintResult() {
            return printResult;
        }
    }

    // Four BCD digits fill the two-byte position field, so position is expected in the range 0 to
    // 9999.
    public PrintPicture(byte[] pictureName, int position, Boolean autoSetThreshold) {
        this.pictureName = pictureName;
        this.autoSetThreshold = autoSetThreshold;
        // position is sent as 4 BCD digits
        this.position = ISOUtils.intToBCD(position, 4, true);
    }
}
