/*
 * Drives the SwiperController facade over Bluetooth against an MfReader. Callbacks are captured by
 * a recorder proxy and waited for by name with awaitCall. The test connects, checks device info,
 * then runs a magnetic sale and an IC sale and checks the onGetTrackData arguments against values
 * recomputed with the reader's track key.
 */
package com.mf.mpos.flm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.yj.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class SwiperControllerTest {
    /**
     * A fresh reader per test; tearDown detaches it, and Controler.Destory resets the driver's
     * static state so the next test starts clean.
     */
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
    }


    @Test
    public void connectsReadsTrackDataWithTerminalInfoAndDeviceInfo() throws Exception {
        ReaderLink.enableBluetooth();
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        SwiperController swiper = SwiperController.getControllerInstance(RuntimeEnvironment.getApplication());
        swiper.setSwiperControllerListener(ReaderLink.recorder(SwiperControllerListener.class, calls));
        // Started before conectDevice, so the reader is attached as soon as the driver's new
        // socket appears.
        ReaderLink.attachWhenConnected(reader);
        swiper.conectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ReaderLink.MAC));
        assertNotNull(ReaderLink.awaitCall(calls, "onDeviceConnected"));

        Device device = swiper.getDeviceInfo();
        // Both values are what the reader reports in its device information reply.
        assertEquals(75, device.batteryPercentage);
        assertEquals("MF60ID00000000000001", device.psamNo);

        // The same key is used below to recompute the enciphered PAN expected in the IC reply.
        reader.trackKey = MfReader.hex("00112233445566778899AABBCCDDEEFF");
        reader.card = ReaderLink.magCard();
        reader.pin = "1234";
        swiper.startPOS("ORDER001", "000001", 1500, CommEnum.TRANSTYPE.FUNC_SALE, 30);
        Object[] track = ReaderLink.awaitCall(calls, "onGetTrackData");
        assertEquals("6222021234567890123", track[0]);
        assertTrue(((String) track[1]).contains("000001MF6000000123")); // the TUSN in field 59
        // enciphered track 2 in 24 bytes (0x18), no track 3, a 4-byte random
        assertEquals("00180004", ((String) track[2]).substring(8, 16));

        // Removed so that awaitCall waits for the IC sale's callback instead of returning the
        // magnetic one at once.
        calls.remove("onGetTrackData");
        reader.card = ReaderLink.icCard();
        swiper.startPOS("ORDER002", "000002", 1500, CommEnum.TRANSTYPE.FUNC_SALE, 30);
        track = ReaderLink.awaitCall(calls, "onGetTrackData");
        // 19 PAN digits plus the F pad make 20 nibbles, or 10 bytes; copyOf zero-pads them to 16
        // bytes before encryption under trackKey.
        String encPan = MfReader.hexOf(MfReader.encrypt(reader.trackKey,
                java.util.Arrays.copyOf(MfReader.hex("6222021234567890123F"), 16)));
        assertTrue(((String) track[2]).startsWith("FA00"));
        assertTrue(((String) track[2]).contains(encPan));
    }
}
