/*
 * Registers the bitmap print request under its own command code and reuses PrintRequest for the
 * fields and answer parsing. Its answer type only adds getResult, which is another name for
 * getPrintResult.
 */
package com.newland.me.command.printer;

import com.newland.me.command.printer.print.PrintRequest;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * The print command (0x1B 0x50) as the bitmap printer names it: PrintRequest, whose answer it
 * reads with getResult.
 */
@CommandEntity(code = {0x1B, 0x50}, response = PrintCommand.PrintResponse.class)
public class PrintCommand extends PrintRequest {

    // All three arguments go unchanged to PrintRequest.
    public PrintCommand(byte printType, PrintContext printContext, byte[] data) {
        super(printType, printContext, data);
    }

    @ResponseEntity
    public static class PrintResponse extends PrintRequest.PrintResponse {
        public PrinterResult getResult() {
            return getPrintResult();
        }
    }
}
