/*
 * Requests printing of a stored picture. The constructor takes the picture name bytes, a position
 * and an auto-threshold flag, and converts the position to BCD before storing it. The reply
 * carries a two-byte printer result, decoded by the PrintResultType serializer defined in
 * PrintRequest.
 */
package com.newland.me.command.printer.print;

import com.newland.me.a.serializer.BooleanSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 说明：打印图片
 */
@CommandEntity(code = {0x1B, 0x54}, response = PrintPicture.PrintPictureResponse.class)
public class PrintPicture extends SimpleCommand {

    public PrintPicture(byte[] pictureName, int position, Boolean autoSetThreshold) {
        super();
        this.pictureName = pictureName;
        this.autoSetThreshold = autoSetThreshold;
        // The position is packed as BCD, two decimal digits per byte, into a field fixed at
        // exactly two bytes.
        this.position = ISOUtils.intToBCD(position, 4, true);
    }

    @CommandField(name = "图片文件名称", index = 0, maxLen = 128, serializer = ByteArraySerializer.class)
    private byte[] pictureName;

    @CommandField(name = "", index = 1, maxLen = 2, minLen = 2, serializer = ByteArraySerializer.class)
    private byte[] position;

    @CommandField(name = "是否自动获取阀值", index = 2, maxLen = 1, minLen = 1, serializer = BooleanSerializer.class)
    private Boolean autoSetThreshold;

    @ResponseEntity
    public static class PrintPictureResponse extends CommandResponse {

        /**
         * Reuses PrintRequest's serializer, so both commands map result bytes through the same
         * PrinterResult mapping.
         */
        @CommandField(name = "", index = 0, maxLen = 2, minLen = 2, serializer = PrintRequest.PrintResultType.class)
        private PrinterResult printResult;

        public PrinterResult getPrintResult() {
            return printResult;
        }
    }

}
