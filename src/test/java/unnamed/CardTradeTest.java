/*
 * Exercises the card-reader classes against a QposReader attached to serial device paths. Each
 * test loads the reader with a card, chip, swipe or PIN, calls a handler, and compares the strings
 * the listener appended to heard, in order. connect runs before each test: it attaches the reader
 * to /dev/ttyACM0, installs the listener and takes the USB port singleton. disconnect detaches
 * that path so the next test attaches afresh. The serial test attaches a second path for its own
 * controller and detaches it in finally, even when an assertion fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android_serialport_newapi.SerialPort;

import com.gardazo.xnpos.PosService;
import com.gardazo.xnpos.QPOSService;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qposreader.QposReader;

/** Card reads through the reader service over the USB serial link, and the amount prompt. */
@RunWith(RobolectricTestRunner.class)
public class CardTradeTest {

    /**
     * JUnit builds a new instance for each test, so the reader, service and heard start empty
     * every time, and heard.get(0) is always that test's first callback.
     */
    private final QposReader reader = new QposReader();
    private final QPOSService service = new QPOSService();
    private final List<String> heard = new ArrayList<>();
    private VPosUsbPort port;

    @Before
    public void connect() {
        SerialPort.attach("/dev/ttyACM0", reader);
        // Every check reads heard rather than return values, so the listener has to be installed
        // before any handler call; each callback becomes one string.
        service.setListener(new QPOSService.Listener() {
            public void onRequestSetAmount() { heard.add("amount?"); }
            public void onReturnCardNumber(String cardNumber) { heard.add("card " + cardNumber); }
            public void onReturnApduResult(boolean ok, String apdu, int length) { heard.add("apdu " + ok + " " + apdu + " " + length); }
            public void onReturnIccStatus(boolean ok) { heard.add("icc " + ok); }
            public void onReturnCardInfo(boolean ok, String ksn, String atr, int atrLength) { heard.add("info " + ok + " " + ksn + " " + atr + " " + atrLength); }
            public void onReturnImage(byte[] image) { heard.add("image " + image.length); }
            public void onError(QPOSService.Error error) { heard.add("error " + error); }
            public void onRequestWaitingUser() { heard.add("waiting"); }
            public void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> data) {
                // With null data only the result name is kept, as in "trade ICC"; with empty
                // strings for all three fields it becomes "trade NONE" plus three spaces, as
                // asserted after the swiped card is gone.
                heard.add("trade " + result + (data == null ? "" : " " + data.get("maskedPAN") + " " + data.get("expiryDate") + " " + data.get("cardholderName")));
            }
            public void onRequestTransactionResult(QPOSService.TransactionResult result) { heard.add("result " + result); }
            public void onReturnGetPinResult(Hashtable<String, String> result) { heard.add("pin " + result.get("pinBlock")); }
        });
        port = VPosUsbPort.getInstance();
        assertTrue(port.c());
    }

    @After
    public void disconnect() {
        port.d();
        SerialPort.detach("/dev/ttyACM0");
    }

    @Test
    public void cardNumberReaderReportsTheSwipedPanOrTheRefusal() {
        reader.insertCard("4111111111111111");
        new CardNumberReader(service).readCardNo(port);
        assertEquals("card 4111111111111111", heard.get(0));

        // An empty card number makes the same call report through onError instead of
        // onReturnCardNumber, so heard.get(1) is the error.
        reader.insertCard("");
        new CardNumberReader(service).readCardNo(port);
        assertEquals("error CMD_NOT_AVAILABLE", heard.get(1));
    }

    @Test
    public void apduHandlerFindsTheChipAndExchangesApdus() {
        QposApduHandler handler = new QposApduHandler(service);
        handler.queryCardInfo(port, 5);
        assertEquals("info false null null 0", heard.get(0));

        reader.setKsn("FFFF9876543210E00001");
        // The ATR has 24 hex digits, so the reported length is 12 bytes; each SELECT carries Lc 07
        // for a 7-byte AID, and only the one naming the inserted AID A0000000031010 gets 9000, the
        // other 6A82.
        reader.insertChip("3B6800000073C84013009000", "A0000000031010");
        handler.queryCardInfo(port, 5);
        handler.sendStatusCommand(port, 5);
        handler.sendApduCommand(port, "00A4040007A0000000031010", 5);
        handler.sendApduCommand(port, "00A4040007A0000000041010", 5);
        assertEquals("info true FFFF9876543210E00001 3B6800000073C84013009000 12", heard.get(1));
        assertEquals("icc true", heard.get(2));
        assertEquals("apdu true 9000 2", heard.get(3));
        assertEquals("apdu true 6A82 2", heard.get(4));
    }

    @Test
    public void amountPromptWaitsForTheAgentsAnswer() throws Exception {
        AmountPrompt prompt = new AmountPrompt(service);
        // The helper thread spins until the amount request has been recorded, so confirmAmount
        // never runs before waitForAmount is waiting.
        new Thread(() -> {
            while (!heard.contains("amount?")) Thread.yield();
            prompt.confirmAmount();
        }).start();
        assertTrue(prompt.waitForAmount());

        // The second call adds a second callback to heard; only then does the thread cancel, so
        // waitForAmount returns false instead of blocking.
        new Thread(() -> {
            while (heard.size() < 2) Thread.yield();
            prompt.cancelWait();
        }).start();
        assertFalse(prompt.waitForAmount());
    }

    @Test
    public void aFrameThatCannotBeWrittenGetsNoReply() {
        // Every write throws, so no frame ever leaves and the controller is expected to return an
        // empty reply and report no card.
        CardController controller = new CardController(new UartReader(), new OutputStream() {
            public void write(int b) throws IOException { throw new IOException("port closed"); }
        });
        assertEquals(0, controller.transceive(new int[] {0x00, 0x84, 0x00, 0x00, 0x08}).length);
        assertFalse(controller.checkCard(false));
    }

    @Test
    public void amountPromptBuiltOnTheBaseServiceAsksForTheAmount() throws Exception {
        // The cast makes Java choose the constructor overload that takes PosService, so the prompt
        // is built on the base type.
        AmountPrompt prompt = new AmountPrompt((PosService) service);
        new Thread(() -> {
            while (!heard.contains("amount?")) Thread.yield();
            prompt.confirmAmount();
        }).start();
        assertTrue(prompt.waitForAmount());
    }

    @Test
    public void cardTradeReportsASwipeWithItsPinOrAChip() {
        CardTradeHandler trade = new CardTradeHandler(service);
        // Track 1 holds PAN, name and a field starting 2512; this handler reports the PAN masked
        // to its first six and last four digits (411111******1111), with expiry 2512 and name
        // DOE/JANE.
        reader.swipe("B4111111111111111^DOE/JANE^2512101", "4111111111111111=2512101");
        reader.enterPin("1234");
        assertTrue(trade.startTrade(port, "100", 30, null, null, null, null, 0, QPOSService.CardTradeMode.SWIPE_INSERT_CARD, null, null, null));
        trade.startPinEntry(port, "", "04");
        assertEquals(Arrays.asList("waiting", "trade MCR 411111******1111 2512 DOE/JANE", "pin 041225EEEEEEEEEE"), heard);
        byte[] sent = reader.receivedFrames().get(0);
        assertEquals(22, sent[4]);
        assertEquals(5, sent[9 + 4]);

        heard.clear();
        assertTrue(trade.startTrade(port, "100", 30, null, null, null, null, 0, QPOSService.CardTradeMode.SWIPE_INSERT_CARD, null, null, null));
        assertEquals(Arrays.asList("waiting", "trade NONE   "), heard); // the swiped card is gone

        heard.clear();
        reader.insertChip("3B6800000073C84013009000", "A0000000031010");
        // startTradeForResult returns its outcome in a Hashtable rather than through the listener;
        // with a chip inserted, that table holds ICC under DoTradeResult and true under code.
        Hashtable<String, Object> result = trade.startTradeForResult(port, "100", 30, null, null, null, null, 0, QPOSService.CardTradeMode.SWIPE_INSERT_CARD);
        assertEquals(QPOSService.DoTradeResult.ICC, result.get("DoTradeResult"));
        assertEquals(true, result.get("code"));
    }

    @Test
    public void serialCardTradeReadsTheSwipeOrFindsTheChip() throws Exception {
        SerialPort.attach("/dev/ttyS3", reader);
        SerialPortController serial = SerialPortController.getInstance();
        try {
            assertTrue(serial.c());
            CardTradeHandler2 trade = new CardTradeHandler2(service);
            reader.swipe("B6221500000000003^LI/MING^2712201", "6221500000000003=2712201");
            assertTrue(trade.startTrade(serial, "100", 10, null, null, null, null, 0, QPOSService.CardTradeMode.SWIPE_INSERT_CARD, null, null, null));
            // Unlike CardTradeHandler, this handler reports the swiped PAN unmasked.
            assertEquals(Arrays.asList("waiting", "trade MCR 6221500000000003 2712 LI/MING"), heard);

            heard.clear();
            reader.insertChip("3B6800000073C84013009000", "A0000000031010");
            // With a chip inserted, startTrade returns false and reports only ICC with no data,
            // with no waiting callback before it.
            assertFalse(trade.startTrade(serial, "100", 10, null, null, null, null, 0, QPOSService.CardTradeMode.SWIPE_INSERT_CARD, null, null, null));
            assertEquals(Arrays.asList("trade ICC"), heard);
        } finally {
            serial.d();
            SerialPort.detach("/dev/ttyS3");
        }
    }
}
