/*
 * Tests DorvaFenPos, whose getInstance hands out one shared DeviceApi, against a shadowed
 * Bluetooth adapter and the simulated reader. The tests cover search with its timeout, opening by
 * address, device info, loading the main key, a magnetic card read and PIN entry. They also cover
 * the battery level and the batch and flow numbers kept on the phone. Results arrive through
 * callbacks that set AtomicReferences, and ReaderLink.await waits for them to be set. Each value
 * is read through the model getter the API fills it into, as the assertions show.
 */
package com.mf.mpos.yl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.dorvafen.callback.BatteryListener;
import com.dorvafen.callback.InfoListener;
import com.dorvafen.callback.MainKeyCallback;
import com.dorvafen.callback.OpenDeviceCallback;
import com.dorvafen.callback.RawDataListener;
import com.dorvafen.callback.RecordListener;
import com.dorvafen.callback.SearchCallback;
import com.dorvafen.callback.TradeListener;
import com.dorvafen.model.AccountInfo;
import com.dorvafen.log.CardReadMode;
import com.dorvafen.model.ChannelInfo;
import com.dorvafen.model.DeviceInfo2;
import com.dorvafen.model.TimestampedRecord;
import com.dorvafen.model.TradeRequest;
import com.dorvafen.model.TransactionDetail;
import com.dorvafen.sdk.DeviceApi;
import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.yeepay.mpos.support.DeviceParamter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class DorvaFenPosTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
        // Clearing the static instance makes the next getInstance build on this test's
        // application.
        DorvaFenPos.instance = null; // each test has its own application
    }

    @Test
    public void searchReportsTheReaderFoundAndFinishesAtTheTimeout() {
        ReaderLink.enableBluetooth();
        DeviceApi api = new DorvaFenPos().getInstance(RuntimeEnvironment.getApplication());
        final List<ChannelInfo> found = new ArrayList<>();
        final AtomicReference<String> finished = new AtomicReference<>();
        // A 5000 ms search; onSearchFinished is expected once that time has run out.
        api.startSearchDevice(new SearchCallback() {
            public void onDeviceFound(ChannelInfo c) { found.add(c); }
            public void onSearchFinished() { finished.set("done"); }
        }, 5000);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Starting the search turns Bluetooth discovery on at once.
        assertTrue(adapter.isDiscovering());

        BluetoothDevice device = adapter.getRemoteDevice(ReaderLink.MAC);
        shadowOf(device).setName("MP-M60");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // The found broadcast is handled on the main looper, so the looper is idled before the
        // devices are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.size());
        // The channel name carries the Bluetooth address, not the device name MP-M60 set above.
        assertEquals(ReaderLink.MAC, found.get(0).getName()); // the address that openDevice takes

        // Idling past the 5 s timeout ends the search: onSearchFinished is called and discovery
        // stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("done", finished.get());
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void aSecondSearchIsNotEndedByTheFirstSearchsTimeout() {
        ReaderLink.enableBluetooth();
        DeviceApi api = new DorvaFenPos().getInstance(RuntimeEnvironment.getApplication());
        final AtomicReference<String> finished = new AtomicReference<>();
        SearchCallback callback = new SearchCallback() {
            public void onDeviceFound(ChannelInfo c) { }
            public void onSearchFinished() { finished.set("done"); }
        };
        // Timeline: the first search starts at 0 s with a 5 s timeout and the second at 3 s; the
        // check comes at 6 s, past the first timeout but 2 s before the second's at 8 s.
        api.startSearchDevice(callback, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        api.startSearchDevice(callback, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first search's timer must no longer end the search, so nothing has finished and
        // discovery is still running.
        assertNull(finished.get());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void opensLoadsMainKeyReadsCardAndPin() throws Exception {
        ReaderLink.enableBluetooth();
        DeviceApi api = new DorvaFenPos().getInstance(RuntimeEnvironment.getApplication());
        ChannelInfo channel = new ChannelInfo();
        // The channel is named by the Bluetooth address, in the same form the search reports it.
        channel.setName(ReaderLink.MAC);
        final AtomicReference<String> opened = new AtomicReference<>();
        api.openDevice(channel, new OpenDeviceCallback() {
            public void onSuccess() { opened.set("ok"); }
            public void onError(int code, String msg) { opened.set(msg); }
        });
        assertEquals("ok", ReaderLink.await(opened));
        // The simulated reader is attached only after the open has succeeded.
        ReaderLink.attach(reader);

        final AtomicReference<DeviceInfo2> info = new AtomicReference<>();
        api.getDeviceInfo(new InfoListener() {
            public void onInfo(DeviceInfo2 i) { info.set(i); }
            public void onError(int code, String msg) { }
        });
        // The device name reported is MF6000000123.
        assertEquals("MF6000000123", ReaderLink.await(info).getDeviceName());

        byte[] main = MfReader.hex("0123456789ABCDEFFEDCBA9876543210");
        final AtomicReference<String> loaded = new AtomicReference<>();
        // The main key argument is one hex string: the key enciphered under the reader's kek,
        // followed by its check value.
        api.loadMainKey(MfReader.hexOf(MfReader.encrypt(reader.kek, main)) + MfReader.hexOf(MfReader.checkValue(main)),
                new MainKeyCallback() {
                    public void onSuccess() { loaded.set("ok"); }
                    public void onError(int code, String msg) { loaded.set(msg); }
                });
        assertEquals("ok", ReaderLink.await(loaded));
        // The reader holds the clear key afterwards.
        assertArrayEquals(main, reader.mainKey);

        reader.card = ReaderLink.magCard();
        TransactionDetail detail = new TransactionDetail();
        // Values go in through the setters as named: 30 through setAmount and 1500 through
        // setAuthCode.
        detail.setAmount(30);
        detail.setAuthCode("1500");
        final AtomicReference<TradeRequest> trade = new AtomicReference<>();
        api.waitingCard(detail, new RecordListener() {
            public void onRecord(TradeRequest r) { trade.set(r); }
            public void onError(int code, String msg) { }
        });
        TradeRequest t = ReaderLink.await(trade);
        assertEquals(CardReadMode.MAGNETIC, t.getReadMode());
        assertEquals("6222021234567890123", t.getLogLevel().getDate()); // the PAN

        reader.pin = "1234";
        TimestampedRecord record = new TimestampedRecord();
        // Likewise, 30 goes through setTimestamp and the PAN through setRecordId; that PAN feeds
        // the PIN block below.
        record.setTimestamp(30);
        record.setRecordId("6222021234567890123");
        final AtomicReference<byte[]> pinBlock = new AtomicReference<>();
        api.inputPin(record, new RawDataListener() {
            public void onData(byte[] d) { pinBlock.set(d); }
            public void onError(int code, String msg) { }
        });
        // no PIN key loaded: the clear ISO format 0 block, PIN 1234 with PAN digits 123456789012
        assertEquals("041226CBA9876FED", MfReader.hexOf(ReaderLink.await(pinBlock)));
    }

    @Test
    public void batteryLevelIsReportedAndTheInstanceKept() throws Exception {
        DeviceApi api = new DorvaFenPos().getInstance(RuntimeEnvironment.getApplication());
        ReaderLink.connect(reader);
        final AtomicReference<Integer> level = new AtomicReference<>();
        api.getDeviceElectricity(new BatteryListener() {
            public void onBattery(int l) { level.set(l); }
            public void onError(int code, String msg) { level.set(-1); }
        });
        assertEquals(Integer.valueOf(3), ReaderLink.await(level)); // the reader's battery level byte
        // A second DorvaFenPos hands back the same DeviceApi, shared through the static instance
        // that tearDown clears.
        assertSame(api, new DorvaFenPos().getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void batchAndFlowNumbersKeptOnThePhoneAreReported() throws Exception {
        DeviceApi api = new DorvaFenPos().getInstance(RuntimeEnvironment.getApplication());
        ReaderLink.connect(reader);
        // The batch and flow numbers are stored on the phone through DeviceParamterHelper, not
        // sent to the reader.
        new DeviceParamterHelper().addParameter(DeviceParamter.DeviceParamBatchNo, "000001");
        new DeviceParamterHelper().addParameter(DeviceParamter.DeviceParamFlowNo, "000123");
        final AtomicReference<AccountInfo> account = new AtomicReference<>();
        api.getBatchSerialAndSn(new TradeListener() {
            public void onAccount(AccountInfo a) { account.set(a); }
            public void onError(int code, String msg) { }
        });
        // The batch number comes back through getCardNumber and the flow number through getExpiry.
        assertEquals("000001", ReaderLink.await(account).getCardNumber());
        assertEquals("000123", account.get().getExpiry());
    }
}
