/*
 * Tests CardReader, the module that waits on several card readers at once and reports which one
 * found a card. Each test opens a chosen set of readers, either asynchronously with a listener or
 * blocking until a timeout. It then presents, omits or cancels a card on the simulated terminal.
 * The asynchronous tests first wait until the terminal reports its readers open, so the card is
 * presented only after the wait has begun. setUp and tearDown connect and destroy the shared
 * DeviceManagerImpl singleton around each test.
 */
package com.newland.me.cardreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.K21CardReader;
import com.newland.mtype.module.common.cardreader.K21CardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.cardreader.SearchCardRule;
import com.newland.mtype.module.common.rfcard.RFCardType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class CardReaderImplTest {
    /**
     * The swiper, IC and RF readers opened together, so the result must say which of them
     * answered.
     */
    private static final ModuleType[] ALL = {ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARDREADER,
            ModuleType.COMMON_RFCARDREADER};
    private final K21Terminal terminal = new K21Terminal();
    private CardReader reader;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        reader = (CardReader) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_CARDREADER);
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    @Test
    public void readsTheCardAtTheReaderWithEvents() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the callback thread hand its event to the test thread. The latch
        // countDown after the store makes the value visible once await returns.
        final OpenCardReaderEvent[] got = new OpenCardReaderEvent[1];
        // The listener overload returns at once and reports the result on another thread. Only
        // type A contactless cards are searched for, with a 10 second limit.
        reader.openCardReader("tap card", ALL, new RFCardType[]{RFCardType.ACARD}, false, false, 10, TimeUnit.SECONDS,
                new DeviceEventListener<OpenCardReaderEvent>() {
                    @Override
                    public void onEvent(OpenCardReaderEvent event, Handler handler) {
                        got[0] = event;
                        done.countDown();
                    }

                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }
                });
        waitUntilOpen();
        // Going by the result asserted below, card kind 0x04 is answered by the RF reader.
        terminal.presentCard(0x04);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(got[0].isSuccess());
        OpenCardReaderResult result = got[0].getOpenCardReaderResult();
        assertArrayEquals(new ModuleType[]{ModuleType.COMMON_RFCARDREADER}, result.getResponseCardTypes());
        assertEquals(RFCardType.ACARD, result.getRFCardType());
        // The reader also keeps the types that answered the last open, apart from the event.
        assertArrayEquals(new ModuleType[]{ModuleType.COMMON_RFCARDREADER}, reader.getLastReaderTypes());

        reader.closeCardReader();
        // Closing the card reader must also close the terminal's readers, not just end the wait.
        assertFalse(terminal.areReadersOpen());
    }

    @Test
    public void aCardAtAReaderNotOpenedIsNotReadAndTheWaitTimesOut() throws Exception {
        // The card is presented before any reader is open and is of a kind the IC reader does not
        // answer, so the wait cannot end early.
        terminal.presentCard(0x01);
        try {
            // Without a listener, openCardReader blocks for the 1 second limit and then throws
            // with code 0xA6 instead of returning a result.
            reader.openCardReader("insert card", new ModuleType[]{ModuleType.COMMON_ICCARDREADER}, null, false, false,
                    1, TimeUnit.SECONDS);
            throw new AssertionError("no card was inserted");
        } catch (DeviceInvokeException e) {
            assertEquals(0xA6, e.getCode());
        }
    }

    @Test
    public void cancellingTheWaitEndsItWithACancelEvent() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final OpenCardReaderEvent[] got = new OpenCardReaderEvent[1];
        reader.openCardReader("swipe", ALL, null, false, false, 20, TimeUnit.SECONDS,
                new DeviceEventListener<OpenCardReaderEvent>() {
                    @Override
                    public void onEvent(OpenCardReaderEvent event, Handler handler) {
                        got[0] = event;
                        done.countDown();
                    }

                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }
                });
        waitUntilOpen();
        // Cancelling ends the wait through the listener with a user-canceled event and no result,
        // rather than by an exception.
        reader.cancelCardRead();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(got[0].isUserCanceled());
        assertNull(got[0].getOpenCardReaderResult());
    }

    @Test
    public void theK21ReaderOpensWithASearchRule() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final K21CardReaderEvent[] got = new K21CardReaderEvent[1];
        ((K21CardReader) reader).openCardReader(new ModuleType[]{ModuleType.COMMON_ICCARDREADER}, false, 10, TimeUnit.SECONDS,
                new DeviceEventListener<K21CardReaderEvent>() {
                    @Override
                    public void onEvent(K21CardReaderEvent event, Handler handler) {
                        got[0] = event;
                        done.countDown();
                    }

                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }
                }, SearchCardRule.NORMAL);
        waitUntilOpen();
        // Card kind 0x02 is answered by the IC reader, as the assertion below shows.
        terminal.presentCard(0x02);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(got[0].isSuccess());
        assertArrayEquals(new ModuleType[]{ModuleType.COMMON_ICCARDREADER}, got[0].getOpenCardReaderResult().getResponseCardTypes());
    }

    private void waitUntilOpen() throws InterruptedException {
        // Polls every 10 ms for at most 5 seconds. On timeout it returns quietly, and the test
        // then fails at its latch await instead.
        long end = System.currentTimeMillis() + 5000;
        while (!terminal.areReadersOpen() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }
}
