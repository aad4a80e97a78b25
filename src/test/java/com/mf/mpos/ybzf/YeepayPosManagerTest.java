/*
 * Tests the singleton YeepayPosManager through a PosManagerListener that stores the callbacks of
 * interest in the events map, which ReaderLink.await polls until a key appears. One test connects
 * by Bluetooth address and attaches the simulated reader once the connection is reported. It then
 * swipes a contactless card and asks for encryption data. The other test starts a scan and feeds
 * it a device-found broadcast.
 */
package com.mf.mpos.ybzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.Controler;
import com.yeepay.mpos.money.manager.PosManagerListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class YeepayPosManagerTest {
    MfReader reader = new MfReader();
    /**
     * The listener fills this map and ReaderLink.await reads it; a later callback with the same
     * key replaces the earlier value.
     */
    final Map<String, Object> events = new ConcurrentHashMap<>();

    @After
    public void tearDown() throws Exception {
        reader.detach();
        Controler.Destory();
        // The static singleton field is cleared by reflection, so the next getInstance builds a
        // new manager on that test's application.
        java.lang.reflect.Field single = YeepayPosManager.class.getDeclaredField("yeepayPosManager");
        single.setAccessible(true);
        single.set(null, null); // each test has its own application
    }

    /**
     * Only the callbacks the tests check record anything; the rest do nothing.
     */
    PosManagerListener listener = new PosManagerListener() {
        public void onDeviceListRefresh(List<BluetoothDevice> devices) { events.put("devices", devices); }
        public void onDeviceConnected() { events.put("connected", true); }
        public void onDeviceConnectedFailed() { events.put("connected", false); }
        public void onDeviceDisconnected() { }
        public void onReturnDeviceInfo(Map<String, String> deviceInfo) { }
        public void onBatteryElectricity(String battery) { }
        public void onWaitingForCardSwipe() { events.put("waiting", true); }
        public void onDetectedCard(int cardType) { events.put("detected", cardType); }
        public void onNeedInsertICCard() { }
        public void onReturnCardInfo(Map<String, String> cardInfo) { events.put("card", cardInfo); }
        public void onEncryptPin(String pinBlock) { }
        public void onPinMac(String mac, String macRandom) { }
        public void onEncryptionData(String terminalType, String snNumber, String randomFactor, String result, String appVersion) {
            events.put("sn", snNumber);
            events.put("cipher", result);
        }
        public void onPressCancelKey() { }
        public void onTimeout() { }
        public void onError(int errorCode) { events.put("error", errorCode); }
        public void onUpdateMasterKey(boolean success) { }
        public void onUpdateWorkingKey(boolean success) { }
        public void onDevQrcode(boolean success) { }
        public void onBackMposHome(boolean success) { }
        public void onPBOCSecondResult(String result) { }
    };

    @Test
    public void swipesContactlessCardAndGivesEncryptionData() throws Exception {
        ReaderLink.enableBluetooth();
        YeepayPosManager pos = YeepayPosManager.getInstance(RuntimeEnvironment.getApplication());
        pos.setDQSwiperControllerListener(listener);
        pos.connectDevice(ReaderLink.MAC, 10000);
        // Both onDeviceConnected and onDeviceConnectedFailed write the connected key, so its value
        // tells success (true) from failure (false).
        assertEquals(true, ReaderLink.await(events, "connected"));
        ReaderLink.attach(reader);

        MfReader.Card card = ReaderLink.icCard();
        // Type 3 marks the card as contactless, which the manager reports as CARDTYPE 1 and as
        // onDetectedCard(1).
        card.type = 3;
        reader.card = card;
        pos.startSwiper(0, "1500", 30, "000001");
        @SuppressWarnings("unchecked")
        Map<String, String> info = (Map<String, String>) ReaderLink.await(events, "card");
        assertEquals("1", info.get("CARDTYPE")); // contactless
        assertEquals("6222021234567890123", info.get("CARDNUMBER"));
        assertEquals(1, ReaderLink.await(events, "detected"));

        pos.getEncryptionData();
        // The serial number reported is the 000001 passed to startSwiper followed by MF6000000123.
        assertEquals("000001MF6000000123", ReaderLink.await(events, "sn"));
        assertNotNull(events.get("cipher"));
    }

    @Test
    public void scanListsTheReaderFound() {
        ReaderLink.enableBluetooth();
        YeepayPosManager pos = YeepayPosManager.getInstance(RuntimeEnvironment.getApplication());
        pos.setDQSwiperControllerListener(listener);
        shadowOf(Looper.getMainLooper()).idle(); // the channel's receiver is registered on the main thread
        // The device list is read only after the main looper has been run through the 5000 ms scan
        // time.
        pos.startScan(new String[0], 5000);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName("MP-M60");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        @SuppressWarnings("unchecked")
        List<BluetoothDevice> devices = (List<BluetoothDevice>) events.get("devices");
        assertEquals(1, devices.size());
        assertEquals("00:11:22:33:44:66", devices.get(0).getAddress());
    }
}
