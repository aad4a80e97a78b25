/*
 * Uses the same command code and the same six fields as PrintRequest, index 0 print type through
 * index 5 data, but declares no mark field, so the body ends after the data. MAC settings come
 * from the PrintContext through applyMacConfig, exactly as in PrintRequest. The two-byte result is
 * decoded by this class's own PrintRequestNoMarkResultType.
 */
package com.newland.me.command.printer.print;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.PrintMacCheckType;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.Alignment;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumMappingSerializer;

/**
 * 说明：发送打印数据
 */
@CommandEntity(code = {0x1B, 0x50}, response = PrintRequestNoMark.PrintRequestNoMarkResponse.class)
public class PrintRequestNoMark extends SimpleCommand {

    // printContext must not be null, since applyMacConfig reads its algorithm straight away.
    public PrintRequestNoMark(byte printType, PrintContext printContext, byte[] data) {
        super();
        this.printType = printType;
        applyMacConfig(printContext);
        this.data = data;
    }

    // Takes the same steps as the three-argument constructor.
    public PrintRequestNoMark(byte printType, PrintContext printContext, byte[] data, byte mark) {
        super();
        this.printType = printType;
        applyMacConfig(printContext);
        this.data = data;
    }

    public static final byte PRINT_TYPE_M = 'M';
    public static final byte PRINT_TYPE_Z = 'Z';
    public static final byte PRINT_TYPE_J = 'J';
    public static final byte MARK_ONE = 1;
    public static final byte MARK_TWO = 2;
    @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
    private byte printType;

    @CommandField(name = "", index = 1, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
    private byte algorithm;

    @CommandField(name = "", index = 2, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int keytIndex;

    @CommandField(name = "工作密钥(密文)", index = 3, maxLen = 24, serializer = ByteArraySerializer.class)
    private byte[] workingKey;

    @CommandField(name = "MAC DATA", index = 4, maxLen = 8, minLen = 8, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)
    private byte[] macData;

    // Up to 6000 bytes, and the last field of this command's body.
    @CommandField(name = "Data", index = 5, maxLen = 6000, serializer = ByteArraySerializer.class)
    private byte[] data;

    // MAC_NONE gives algorithm 0xFF, eight 0xFF MAC bytes, key index 0 and an empty working key.
    // MAC_X99 gives algorithm 0x00 and copies the MAC data, key index and key bytes from the
    // context. Any other algorithm throws UnsupportedOperationException, so the object is never
    // built.
    private void applyMacConfig(PrintContext printContext) {
        if (printContext.getAlgorithm() == PrintMacCheckType.MAC_NONE) {
            algorithm = (byte) 0xFF;
            macData = new byte[8];
            java.util.Arrays.fill(macData, (byte) 0xFF);
            keytIndex = 0;
            workingKey = new byte[0];
        } else if (printContext.getAlgorithm() == PrintMacCheckType.MAC_X99) {
            algorithm = 0x00;
            macData = printContext.getMacData();
            keytIndex = printContext.getWorkingKey().getIndex();
            workingKey = printContext.getWorkingKey().getWk();
        } else {
            throw new UnsupportedOperationException("not support mac algorithm:" + printContext.getAlgorithm());
        }
    }

    @ResponseEntity
    public static class PrintRequestNoMarkResponse extends CommandResponse {
        public PrinterResult getPrintResult() {
            return printResult;
        }


        /**
         * Two result bytes, mapped to a PrinterResult.
         */
        @CommandField(name = "", index = 0, maxLen = 2, minLen = 2, serializer = PrintRequestNoMarkResultType.class)
        private PrinterResult printResult;

    }

    // Built with the same PrinterResult type and empty table as PrintRequest.PrintResultType, but
    // declared as a separate class.
    public static class PrintRequestNoMarkResultType extends EnumMappingSerializer {
        public PrintRequestNoMarkResultType() {
            super(PrinterResult.class, new byte[][]{});
        }
    }

}
