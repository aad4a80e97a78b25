/*
 * Tests the singleton MposMain from getMposMain: connecting over a shadowed Bluetooth link to the
 * simulated reader, storing the store id, and a magnetic swipe whose tracks come back enciphered
 * under the reader's track key. The listener is a recorder that fills calls, and
 * ReaderLink.awaitCall waits until a named callback appears there.
 */
package com.mf.mpos.yj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class MposMainTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
        // Clearing the instance makes getMposMain build a new one with this test's listener.
        MposMain.instance = null; // each test has its own application and listener
    }

    /** Connects a new MposMain, recording its listener's calls, to the reader over Bluetooth. */
    private MposMain connect(Map<String, Object[]> calls) throws Exception {
        ReaderLink.enableBluetooth();
        MposMain main = MposMain.getMposMain(RuntimeEnvironment.getApplication(),
                ReaderLink.recorder(MposListener.class, calls));
        // The reader is set to attach once the link comes up, which has to be arranged before
        // conectionDevice starts the connection.
        ReaderLink.attachWhenConnected(reader);
        main.conectionDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ReaderLink.MAC), true);
        assertNotNull(ReaderLink.awaitCall(calls, "onDeviceConnected"));
        return main;
    }

    @Test
    public void connectsKeepsStoreIdAndSwipesEncipheredTracks() throws Exception {
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        MposMain main = connect(calls);
        // The battery level and PSAM number are already in the device info by the time
        // onDeviceConnected has fired.
        assertEquals(60, main.getDeviceInfo().batteryPercentage);
        assertEquals("MF60ID00000000000001", main.getDeviceInfo().psamNo);

        main.finishInitDevice("STORE01", "ORDER01", "");
        // Polls up to 100 times at 20 ms, about 2 s in all, for the terminal id to be set.
        for (int i = 0; i < 100 && main.getDeviceInfo().terminalId == null; i++) {
            Thread.sleep(20); // stored on the executor thread
        }
        assertEquals("STORE01", main.getDeviceInfo().terminalId);

        reader.trackKey = MfReader.hex("00112233445566778899AABBCCDDEEFF");
        reader.card = ReaderLink.magCard();
        main.startPOS("STORE01", "ORDER01", 15.0, CommEnum.TRANSTYPE.FUNC_SALE, 30);
        Object[] track = ReaderLink.awaitCall(calls, "onGetTrackData");
        assertEquals("6222021234567890123", track[0]);
        // Expected ciphertext: the 19-byte track 2 padded with zero bytes to 24, three 8-byte
        // blocks, enciphered under the track key.
        String tracks = MfReader.hexOf(MfReader.encrypt(reader.trackKey,
                java.util.Arrays.copyOf(MfReader.hex("6222021234567890123D28122010000000000F"), 24)));
        // The track string starts with FF00 and contains that ciphertext.
        assertTrue(((String) track[1]).startsWith("FF00"));
        assertTrue(((String) track[1]).contains(tracks));
    }

    @Test
    public void startPosGivesTheReaderTheAmountInCents() throws Exception {
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        MposMain main = connect(calls);

        reader.card = ReaderLink.magCard();
        main.startPOS("STORE01", "ORDER01", 12.34, CommEnum.TRANSTYPE.FUNC_SALE, 30);
        assertNotNull(ReaderLink.awaitCall(calls, "onGetTrackData"));
        // The amount 12.34 reaches the reader as 1234, in cents.
        assertEquals("1234", reader.amount);
    }
}
