/*
 * Exercises CMFSwiperController over Bluetooth, with every callback captured by a recorder proxy
 * in the calls map. connect() initialises Controler, attaches the reader when the socket appears,
 * connects, and sets a sale amount. One test uses the reader's default version and reads a swiped
 * card, then an inserted one, in single decode callbacks. The other sets a reader version before
 * connecting, which brings the stepped callbacks, a PIN block and an X99 MAC the test recomputes.
 */
package com.mf.mpos.jf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.util.Misc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class CMFSwiperControllerTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
    }

    /**
     * A new map for each test, because JUnit creates a new instance per test method.
     */
    Map<String, Object[]> calls = new ConcurrentHashMap<>();

    /**
     * The order matters: Bluetooth enabled, Controler in Bluetooth mode, the reader scheduled to
     * attach, then connectBluetoothDevice, which reads device information from the reader.
     */
    CMFSwiperController connect() throws Exception {
        ReaderLink.enableBluetooth();
        Controler.Init(RuntimeEnvironment.getApplication(), CommEnum.CONNECTMODE.BLUETOOTH);
        CMFSwiperController swiper = new CMFSwiperController(RuntimeEnvironment.getApplication(),
                ReaderLink.recorder(CMFSwiperStateChangedListener.class, calls));
        // connecting reads the device information, which is answered by the attached reader
        ReaderLink.attachWhenConnected(reader);
        assertTrue(swiper.connectBluetoothDevice(10, ReaderLink.MAC));
        swiper.setAmount("1500", "Sale", "156", CommEnum.TRANSTYPE.FUNC_SALE);
        return swiper;
    }

    @Test
    public void swipesAndInsertsOnAReaderOtherThanM60M() throws Exception {
        CMFSwiperController swiper = connect();
        reader.card = ReaderLink.magCard();
        swiper.startCSwiper(30, "000123".getBytes(), MfReader.hex("01020304"), 1500);
        // Read right after startCSwiper returns, without awaiting, so the decode callback must
        // have fired before the call returned. remove clears it for the IC read below.
        Object[] d = calls.remove("onDecodeCompleted");
        assertEquals("6222021234567890123", d[7]);
        // 37 track characters plus an F pad make 38 nibbles; 10 zeros bring it to 48 hex digits,
        // the 24 bytes checked in d[4].
        assertEquals("6222021234567890123D28122010000000000F" + "0000000000", d[2]); // track 2 in 24 bytes
        assertEquals(24, d[4]);

        reader.card = ReaderLink.icCard();
        swiper.startCSwiper(30, "000123".getBytes(), MfReader.hex("01020304"), 1500);
        d = calls.get("onDecodeCompleted");
        assertEquals("1", d[10]); // IC
        assertEquals("6222021234567890123", d[7]);
        assertTrue(((String) d[12]).startsWith("9F2608"));
    }

    @Test
    public void readsIcCardWithStepsPinAndX99Mac() throws Exception {
        // Set before connect(), because connecting reads the device information that carries this
        // version.
        reader.posVer = "M60M-READER V1.0";
        CMFSwiperController swiper = connect();

        reader.macKey = MfReader.hex("00112233445566778899AABBCCDDEEFF");
        reader.card = ReaderLink.icCard();
        reader.pin = "1234";
        byte[] random = MfReader.hex("01020304");
        swiper.startCSwiper(30, "000123".getBytes(), random, 1500);

        assertTrue(calls.containsKey("onWaitingForCardSwipe"));
        assertTrue(calls.containsKey("onDetectIcc"));
        Object[] d = calls.get("onDecodeCompleted");
        assertEquals("1", d[10]); // IC
        assertEquals("6222021234567890123", d[7]);
        // The MAC input joins d[2], d[6], d[1] and the hex of the random; it is recomputed with
        // the reader's MAC key and compared with the start of d[11].
        String source = d[2] + (String) d[6] + d[1] + Misc.hex2asc(random);
        byte[] mac = MfReader.macX99(reader.macKey, Misc.asc2hex(source, source.length(), 0));
        assertTrue(((String) d[11]).startsWith(new String(mac)));
        assertTrue(((String) d[14]).startsWith("041226CBA9876FED")); // PIN block, no PIN key
    }
}
