/*
 * Runs an IC transaction through the SDK singleton: connect, wait for a card, read the PBOC data
 * and send the online result back to the reader. Each callback fills an AtomicReference that
 * ReaderLink.await reads, and the error paths also fill it so that a failure ends the wait.
 */
package com.mf.mpos.zhzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvafen.device.CardData;
import com.dorvafen.device.CardReaderCallback;
import com.dorvafen.device.CardSwipeCallback;
import com.dorvafen.device.ConnectCallback;
import com.dorvafen.device.IcDataCallback;
import com.dorvafen.device.NotifyPbocData;
import com.dorvafen.device.OnlineData;
import com.dorvafen.device.OnlineResultCallback;
import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.Controler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class MF60DeviceImplTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
    }

    @Test
    public void waitsForIcCardReadsItAndSendsOnlineResult() throws Exception {
        ReaderLink.enableBluetooth();
        MF60DeviceImpl sdk = MF60DeviceImpl.getInstance(RuntimeEnvironment.getApplication());
        // initSDK is called on the instance before connectDevice, with the same application.
        sdk.initSDK(RuntimeEnvironment.getApplication());
        final AtomicReference<String> connected = new AtomicReference<>();
        sdk.connectDevice("MP-60", ReaderLink.MAC, new ConnectCallback() {
            public void onSuccess() { connected.set("ok"); }
            public void onError(int code, String msg) { connected.set(msg); }
        });
        assertEquals("ok", ReaderLink.await(connected));
        ReaderLink.attach(reader);
        reader.card = ReaderLink.icCard();

        CardSwipeCallback wait = new CardSwipeCallback();
        // cardType is 1, timeout is passed as the text "100", and interval is 30.
        wait.cardType = 1;
        wait.timeout = "100";
        wait.interval = 30;
        final AtomicReference<Integer> status = new AtomicReference<>();
        sdk.startWaitingCard(wait, new CardReaderCallback() {
            public void onStatus(int s) { status.set(s); }
            // An error is stored as code − 100 so the wait returns; the assertion then expects
            // status 0, the IC card.
            public void onError(int code, String msg) { status.set(code - 100); }
        });
        assertEquals(0, (int) ReaderLink.await(status)); // IC card

        final AtomicReference<CardData> card = new AtomicReference<>();
        sdk.startPBOCReadICData(new IcDataCallback() {
            public void onSuccess(CardData c) { card.set(c); }
            // On error an empty CardData is stored, so the wait ends and the PAN assertion fails.
            public void onError(int code, String msg) { card.set(new CardData()); }
        });
        CardData c = ReaderLink.await(card);
        // The PAN comes back with a trailing F, making 20 characters.
        assertEquals("6222021234567890123F", c.getPan());
        // Only the start of the TLV text is checked.
        assertTrue(c.getTlvData().startsWith("9F2608112233445566778"));

        final AtomicReference<NotifyPbocData> online = new AtomicReference<>();
        sdk.onLineICProcess(new OnlineData("00", MfReader.hex("8A023030")), new OnlineResultCallback() {
            public void onSuccess(NotifyPbocData d) { online.set(d); }
            public void onError(int code, String msg) { }
        });
        ReaderLink.await(online);
        // The callback result is only awaited. What is checked is that the reader was told the
        // transaction was approved.
        assertEquals(Boolean.TRUE, reader.onlineApproved);
    }
}
