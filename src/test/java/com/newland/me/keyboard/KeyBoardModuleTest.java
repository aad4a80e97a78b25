/*
 * Checks the keyboard module's amount, password and single-key reads against simulated key
 * presses. The asynchronous reads report every key as an event to a listener. The listener records
 * each event and opens a latch on the first event that is no longer processing. The test types
 * keys through the fixture, waits on that latch, and then inspects the recorded events and the
 * prompt the terminal showed.
 */
package com.newland.me.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.keyboard.KeyBoard;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtype.module.common.lcd.DispType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class KeyBoardModuleTest {
    private final K21Terminal terminal = new K21Terminal();
    private KeyBoard keyBoard;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        keyBoard = (KeyBoard) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_KEYBOARD);
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    /**
     * Collects reading events delivered while the test thread waits or reads. The list and its
     * count are guarded by the same lock, so the two never see a half-added event.
     */
    private static class Events<T> implements DeviceEventListener<KeyBoardReadingEvent<T>> {
        final List<KeyBoardReadingEvent<T>> all = new ArrayList<KeyBoardReadingEvent<T>>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public synchronized void onEvent(KeyBoardReadingEvent<T> event, Handler handler) {
            all.add(event);
            // Only the closing event releases the latch, whether the read succeeded or was
            // cancelled; intermediate key events are just recorded.
            if (!event.isProcessing()) {
                done.countDown();
            }
        }

        @Override
        public Handler getUIHandler() {
            // No handler is supplied to the module.
            return null;
        }

        synchronized int count() {
            return all.size();
        }
    }

    @Test
    public void readsAnAmountShowingTheKeysAsTheyAreTyped() throws Exception {
        Events<BigDecimal> events = new Events<BigDecimal>();
        keyBoard.readAmt(DispType.NORMAL, "AMOUNT", "Enter amount", 12, 1, 30, TimeUnit.SECONDS, events);
        // The fixture gets a live count of recorded events along with the keys to type.
        K21Fixture.type(terminal, "1250\n", events::count);
        assertTrue(events.done.await(10, TimeUnit.SECONDS));
        assertEquals("AMOUNT|Enter amount", terminal.getPrompt());
        // Four digits and Enter produce five events. The first digit alone already reads as 0.01,
        // so digits fill the amount from the cents upward, and typing 1250 gives 12.50.
        assertEquals(5, events.all.size());
        assertEquals(new BigDecimal("0.01"), events.all.get(0).getRspResult());
        KeyBoardReadingEvent<BigDecimal> last = events.all.get(4);
        assertTrue(last.isSuccess());
        assertEquals(new BigDecimal("12.50"), last.getRspResult());
    }

    @Test
    public void theCancelKeyEndsAPasswordInputAsCancelled() throws Exception {
        Events<String> events = new Events<String>();
        keyBoard.readPwd(DispType.NORMAL, "PIN", "", 6, 4, 30, TimeUnit.SECONDS, events);
        // The password read echoes each digit as an asterisk. The third key, x, ends the read, and
        // its event at index 2 is marked as cancelled by the user.
        K21Fixture.type(terminal, "12x", events::count);
        assertTrue(events.done.await(10, TimeUnit.SECONDS));
        assertEquals("*", events.all.get(0).getRspResult());
        assertTrue(events.all.get(2).isUserCanceled());
    }

    @Test
    public void readsOneKey() {
        // The key is queued before read is called, so the blocking read returns it at once as the
        // character '7'.
        terminal.pressKeys("7");
        assertEquals('7', keyBoard.read(5, TimeUnit.SECONDS));
    }
}
