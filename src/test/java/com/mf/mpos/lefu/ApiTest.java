/*
 * Drives the Api facade through its listener callbacks against the simulated MfReader. The tests
 * cover opening the device over a shadowed Bluetooth link, loading the master and MAC keys, and a
 * PBOC start, online step and stop. They also cover the error path when no reader is connected.
 * Each listener fills an array, AtomicReference or StringBuilder that the test reads straight
 * after the Api call returns, so the assertions rely on the callbacks having run by then. One test
 * also scans the Robolectric log to check that the card number read in a PBOC start is not written
 * there.
 */
package com.mf.mpos.lefu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.Controler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
    }


    /**
     * Opens the device by the link's Bluetooth address and only afterwards attaches the simulated
     * reader; the flag is asserted right after MfopenDevice, so openSucc must already have been
     * called.
     */
    Api open() throws Exception {
        ReaderLink.enableBluetooth();
        Api api = new Api(RuntimeEnvironment.getApplication());
        DeviceInfo device = new DeviceInfo();
        device.setIdentifier(ReaderLink.MAC);
        final boolean[] opened = {false};
        api.MfopenDevice(device, new OpenDeviceListener() {
            public void openSucc() { opened[0] = true; }
            public void onError(int code, String msg) { }
        });
        assertTrue(opened[0]);
        ReaderLink.attach(reader);
        return api;
    }

    @Test
    public void loadsDoubleLengthMasterAndMacKeys() throws Exception {
        Api api = open();
        byte[] main = MfReader.hex("0123456789ABCDEFFEDCBA9876543210");
        final boolean[] loaded = {false, false};
        // The master key block is the key enciphered under the reader's kek followed by its check
        // value, joined as hex and turned back into bytes.
        api.MfloadMasterKey((byte) 0, MfReader.hex(MfReader.hexOf(MfReader.encrypt(reader.kek, main))
                + MfReader.hexOf(MfReader.checkValue(main))), new LoadMasterKeyListener() {
            public void onLoadMasterKeySucc() { loaded[0] = true; }
            public void onError(int code, String msg) { }
        });
        byte[] mac = MfReader.hex("00112233445566778899AABBCCDDEEFF");
        // The MAC key is enciphered under the clear master key just loaded, not under the kek, so
        // the master key load has to come first.
        api.MfloadMacKey((byte) 0, MfReader.hex(MfReader.hexOf(MfReader.encrypt(main, mac))
                + MfReader.hexOf(MfReader.checkValue(mac))), new LoadMacKeyListener() {
            public void onLoadMacKeySucc() { loaded[1] = true; }
            public void onError(int code, String msg) { }
        });
        assertTrue(loaded[0] && loaded[1]);
        assertArrayEquals(mac, reader.macKey);
    }

    @Test
    public void pbocStartOnlineAndStop() throws Exception {
        Api api = open();
        reader.card = ReaderLink.icCard();
        // Tag 57 holds the track 2 data; the trailing F is padding, which the track 2 in the
        // result drops, as asserted below.
        reader.card.emv.put("57", "6222021234567890123D2812201F");
        reader.card.emv.put("5F24", "281231");

        StartPBOCParam param = new StartPBOCParam();
        param.authorizedAmount = "1500";
        final AtomicReference<MPosEMVProcessResult> emv = new AtomicReference<>();
        final AtomicReference<StartPBOCResult> started = new AtomicReference<>();
        api.MfstartPBOC(param, new EMVProcessListener() {
            public void onEMVProcessSucc(MPosEMVProcessResult r) { emv.set(r); }
            public void onError(int code, String msg) { }
        }, new PBOCStartListener() {
            public void onPBOCStartSuccess(StartPBOCResult r) { started.set(r); }
            public void onError(int code, String msg) { }
        });
        // The expiry data is the tag 5F24 value as stored on the card.
        assertEquals("281231", emv.get().getExpireData());
        assertEquals("6222021234567890123D2812201", emv.get().getTrack2());
        // no CVM result (9F34) on the card: the default 9F34 03 3F0000 is added
        assertTrue(MfReader.hexOf(started.get().getICCardData()).endsWith("9F34033F0000"));

        PBOCOnlineData online = new PBOCOnlineData();
        online.setAuthRespCode("00");
        online.setOnlineData("8A023030");
        final AtomicReference<OnlineDataProcessResult> done = new AtomicReference<>();
        // The online data is a TLV with tag 8A and two value bytes; after it is processed the
        // reader records the online result as approved.
        api.MfonlineDataProcess(online, new PBOCOnlineDataProcessListener() {
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult r) { done.set(r); }
            public void onError(int code, String msg) { }
        });
        assertEquals(Boolean.TRUE, reader.onlineApproved);
        // The ICC data returned after the online step begins with tag 9F26 and length 8.
        assertTrue(MfReader.hexOf(done.get().getICCardData()).startsWith("9F2608"));

        final boolean[] stopped = {false};
        api.MfPBOCStop(new PBOCStopListener() {
            public void onPBOCStopSuccess() { stopped[0] = true; }
            public void onError(int code, String msg) { }
        });
        assertTrue(stopped[0]);
        assertFalse(reader.emvStarted);
    }

    @Test
    public void pbocStartKeepsTheCardDataOutOfTheLog() throws Exception {
        Controler.openlog(false); // the frame trace, which other SDK entries switch on, stays off
        Api api = open();
        reader.card = ReaderLink.icCard();
        reader.card.emv.put("5A", "6222021234567890123F");
        StartPBOCParam param = new StartPBOCParam();
        param.authorizedAmount = "1500";
        final AtomicReference<StartPBOCResult> started = new AtomicReference<>();
        api.MfstartPBOC(param, new EMVProcessListener() {
            public void onEMVProcessSucc(MPosEMVProcessResult r) { }
            public void onError(int code, String msg) { }
        }, new PBOCStartListener() {
            public void onPBOCStartSuccess(StartPBOCResult r) { started.set(r); }
            public void onError(int code, String msg) { }
        });
        // The ICC data given to the listener does carry the card number, so its absence from the
        // log below is not because it was never read.
        assertTrue(MfReader.hexOf(started.get().getICCardData()).contains("6222021234567890123F"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the 19 PAN digits are searched for, so a log line that shows the number without
            // its F pad still fails the test.
            assertFalse(item.msg, item.msg.contains("6222021234567890123"));
        }
    }

    @Test
    public void emvDataReadFailureWithoutOnlineDataGivesTheError() {
        Api api = new Api(RuntimeEnvironment.getApplication()); // no reader connected
        final StringBuilder calls = new StringBuilder();
        // With no reader connected, the EMV data read fails; with null online data there must be
        // exactly one onError and no success callback.
        api.MfonlineDataProcess(null, new PBOCOnlineDataProcessListener() {
            public void onPBOCOnlineDataProcess(OnlineDataProcessResult r) { calls.append("succ "); }
            public void onError(int code, String msg) { calls.append("error "); }
        });
        assertEquals("error ", calls.toString());
    }

    @Test
    public void terminalSerialReadFailureGivesOnlyTheError() {
        Api api = new Api(RuntimeEnvironment.getApplication()); // no reader connected
        final StringBuilder calls = new StringBuilder();
        // The same rule holds for user data: a failed terminal serial read gives one onError and
        // never onGetUserDataSucc.
        api.MfgetUserData(1, new GetUserDataListener() {
            public void onGetUserDataSucc(String userData) { calls.append("succ "); }
            public void onError(int code, String msg) { calls.append("error "); }
        }, 0);
        assertEquals("error ", calls.toString());
    }
}
