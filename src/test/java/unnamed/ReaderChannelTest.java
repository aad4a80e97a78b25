/*
 * Tests the reader frame classes and each transport that carries them, with a QposReader attached
 * to serial device paths or to the audio kernel. Every channel test follows one pattern. It loads
 * a card number, opens the port, sends a CommandPacket, waits for a ResponseParser, and compares
 * its data with the number. The remaining tests cover printing, frame validation, both TLV parsers
 * and the packet MAC. Of these, only the printers need a channel.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android_serialport_newapi.SerialPort;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qposreader.QposReader;

/** The reader frames, the UART channel and the printer over it, against the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReaderChannelTest {

    private final QposReader reader = new QposReader();

    @Before
    public void plugReader() {
        SerialPort.attach("/dev/ttyACM0", reader);
    }

    @After
    public void unplug() {
        // UsbUartPort is a singleton, so it is closed after every test, even one that never opened
        // it, and only then is the reader detached.
        UsbUartPort.getInstance().close();
        SerialPort.detach("/dev/ttyACM0");
    }

    @Test
    public void uartChannelSendsACommandAndParsesTheAnswer() {
        reader.insertCard("6221500000000003");
        UsbUartPort port = UsbUartPort.getInstance();
        assertTrue(port.open());

        port.sendCommand(new CommandPacket(0x10, 0x40, 30));
        ResponseParser answer = port.waitForResult(5);

        assertTrue(answer.checkValid());
        // Result 0 comes with the valid answer that carries the card number.
        assertEquals(0, answer.result());
        assertEquals("6221500000000003", new String(answer.slice(0, answer.dataLength())));
        byte[] sent = reader.receivedFrames().get(0);
        // The first frame received shows where the command's fields land, with the two
        // CommandPacket arguments at bytes 4 and 5.
        assertEquals(0x21, sent[3]);
        assertEquals(0x10, sent[4]);
        assertEquals(0x40, sent[5]);
    }

    @Test
    public void vposUartChannelCarriesTheSameExchange() {
        reader.insertCard("6221500000000037");
        SerialPort.attach("/dev/ttyS1", reader);
        UartPosConnection port = UartPosConnection.getInstance();
        try {
            assertTrue(port.open());
            port.sendPacket(new CommandPacket(0x10, 0x40, 30));
            ResponseParser answer = port.receiveResponse(5);
            assertEquals("6221500000000037", new String(answer.slice(0, answer.dataLength())));
        } finally {
            port.close();
            SerialPort.detach("/dev/ttyS1");
        }
    }

    @Test
    public void audioJackChannelCarriesTheSameExchange() {
        reader.insertCard("6221500000000011");
        // The audio kernel is given the reader's answer method in place of a device. It is reset
        // to null in finally so no later test inherits it.
        com.gardazo.xnpos.A01Kernel.attachReader(reader::answer);
        AudioModem modem = AudioModem.getInstance();
        try {
            assertTrue(modem.open());
            modem.sendCommand(new CommandPacket(0x10, 0x40, 30));
            ResponseParser answer = modem.waitForResult(5);
            assertEquals("6221500000000011", new String(answer.slice(0, answer.dataLength())));
        } finally {
            modem.close();
            com.gardazo.xnpos.A01Kernel.attachReader(null);
        }
    }

    @Test
    public void serialPortControllerHandsWhatArrivesToItsListener() throws Exception {
        reader.insertCard("6221500000000029");
        SerialPort.attach("/dev/ttyS3", reader);
        SerialPortController controller = SerialPortController.getInstance();
        java.util.concurrent.LinkedBlockingQueue<byte[]> heard = new java.util.concurrent.LinkedBlockingQueue<>();
        // Only the first len bytes of each delivered buffer are kept.
        controller.setListener((data, len, deviceId) -> heard.add(Arrays.copyOf(data, len)));
        try {
            assertTrue(controller.c());
            controller.outputStream.write(new CommandPacket(0x10, 0x40, 30).getBytes());
            java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
            while (got.size() < 26) got.write(heard.poll(5, java.util.concurrent.TimeUnit.SECONDS));
            ResponseParser answer = new ResponseParser(new Packet(got.toByteArray()));
            assertTrue(answer.checkValid());
            assertEquals("6221500000000029", new String(answer.slice(0, answer.dataLength())));
        } finally {
            controller.d();
            SerialPort.detach("/dev/ttyS3");
        }
    }

    @Test
    public void openFailsWhereNoReaderIsAttached() {
        // Detaching first leaves no reader at the path when open runs, so open must return false.
        SerialPort.detach("/dev/ttyACM0");
        assertFalse(UsbUartPort.getInstance().open());
    }

    @Test
    public void printerPrintsEachLineAndStopsWithoutPaper() {
        UsbUartPort port = UsbUartPort.getInstance();
        port.open();
        PosPrinter printer = new PosPrinter();

        assertEquals(PosPrinter.RESULT_OK, printer.printText(port, "RECEIPT\nAMOUNT 100.00", null));
        assertEquals(Arrays.asList("RECEIPT", "AMOUNT 100.00"), reader.printedLines());

        reader.setPaper(false);
        // With the paper out, the print fails and no line is added, so the count stays at the two
        // lines from the first print.
        assertEquals(PosPrinter.RESULT_ERROR, printer.printText(port, "AGAIN", null));
        assertEquals(2, reader.printedLines().size());
    }

    @Test
    public void printerControllerPrintsTheTextWrappedToThePaperWidth() {
        SerialPort.attach("/dev/ttyMT3", reader);
        try {
            int status = PrinterController.getInstance().printText("RECEIPT\nCARD 4111111111111111 AMOUNT 100.00", null);
            assertEquals(PrinterController.STATUS_SUCCESS, status);
            // Wrapping goes by character count at 32: "CARD 4111111111111111 AMOUNT 100" is
            // exactly 32 characters, so ".00" moves to the next line even in the middle of the
            // number.
            assertEquals(Arrays.asList("RECEIPT", "CARD 4111111111111111 AMOUNT 100", ".00"), reader.printedLines());
        } finally {
            SerialPort.detach("/dev/ttyMT3");
        }
    }

    @Test
    public void malformedFramesAreRejected() {
        CommandPacket command = new CommandPacket(0x10, 0x40, 30, new byte[]{1, 2, 3});
        byte[] frame = command.getBytes().clone();
        assertTrue(new ResponseParser(new Packet(frame)).checkValid());

        // Flipping one bit leaves the frame length unchanged but no longer matches the check byte,
        // and isComplete rejects the frame too.
        frame[9] ^= 0x01;
        assertFalse("a flipped data bit breaks the check byte", new ResponseParser(new Packet(frame)).checkValid());
        assertFalse(new Packet(frame).isComplete());

        byte[] notM = command.getBytes().clone();
        // Only the leading byte changes, so the rejection comes from that byte alone.
        notM[0] = 0x44;
        assertFalse(new ResponseParser(new Packet(notM)).checkValid());

        // Eight bytes end before the data that starts at index 9, so the frame cannot be complete.
        byte[] cut = Arrays.copyOf(command.getBytes(), 8);
        assertFalse(new Packet(cut).isComplete());
    }

    @Test
    public void tlvParserMainPrintsTheTagsOfItsSample() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture what main prints, and it is restored in finally so a
        // failure inside main does not leave later output captured.
        System.setOut(new PrintStream(printed));
        try {
            TlvParser.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("tag: 5F20 value:2F5A4952414B204D555348544151"));
        assertTrue(text.contains("tag: 4F value:A0000000031010"));
        assertTrue(text.contains("tag: 9A value:140617"));
        assertTrue(text.contains("tag: 9F02 value:000000000001"));
    }

    @Test
    public void tlvParsersReadLongLengthsAndTwoByteTags() {
        // 9F starts a two-byte tag because its low five bits are all set, and length 06 gives six
        // value bytes. C2 is a one-byte tag whose length byte 82 says two length bytes follow.
        // Those bytes are 0002, so the value is ABCD.
        List<Tlv> list = TlvParser.parseList("9F0206000000001000C2820002ABCD");
        assertEquals(2, list.size());
        assertEquals("9F02", list.get(0).getTag());
        assertEquals("000000001000", list.get(0).getValue());
        assertEquals("C2", list.get(1).getTag());
        assertEquals(2, list.get(1).getLength());
        assertEquals("ABCD", TlvParser.parseMap("9F0206000000001000C2820002ABCD").get("C2").getValue());

        List<TlvData> items = new TlvParser2().parseTlv("9F0206000000001000C2820002ABCD");
        // TlvParser2 reports tags in lower case, unlike TlvParser.
        assertEquals(Arrays.asList("9f02", "c2"), Arrays.asList(items.get(0).getTag(), items.get(1).getTag()));
        assertEquals("ABCD", ByteUtil.toHexString(items.get(1).getValue()).toUpperCase());
        // 5A takes two bytes, 1234. C2 then claims four bytes where only AB remains, so the parse
        // stops with one item.
        assertEquals("a cut item ends the parse", 1, new TlvParser2().parseTlv("5A021234C204AB").size());
    }

    @Test
    public void tlvParser2ReadsA4FTagAsOneByte() {
        // The low five bits of 4F are 0F, not 1F, so no second tag byte is read. Its length 07
        // covers seven value bytes, and 9A with length 03 follows.
        List<TlvData> items = new TlvParser2().parseTlv("4F07A00000000310109A03140617");
        assertEquals(Arrays.asList("4f", "9a"), Arrays.asList(items.get(0).getTag(), items.get(1).getTag()));
        assertEquals("A0000000031010", ByteUtil.toHexString(items.get(0).getValue()).toUpperCase());
    }

    @Test
    public void packetMacFoldsA16ByteKeyAndEncryptsTheXorOfTheBlocks() {
        byte[] key = ByteUtil.hexToBytes("0123456789ABCDEF0123456789ABCDEF");
        Packet.setKey(key);
        // With a single 8-byte block, the XOR of the blocks is that block. The expected MAC is
        // therefore the block encrypted under the folded key, computed through Crypto.encrypt
        // rather than written out.
        byte[] zeroKeyMac = Packet.calcMac(ByteUtil.hexToBytes("1122334455667788"), 8);
        // Equal halves fold to an all-zero key.
        assertArrayEquals(Crypto.encrypt(new byte[8], ByteUtil.hexToBytes("1122334455667788")), zeroKeyMac);
    }
}
