/*
 * Exercises the driver's device object over Bluetooth and over the audio jack. In the Bluetooth
 * test the master key must be loaded first, because the MAC key and the PIN-key transfer are both
 * enciphered under it. The test then sets and reads back the clock and reads a swiped card with a
 * PIN. In the audio test, ReaderLink shadows stand in for the speaker and the decoder so the
 * reader answers through the plugged audio path.
 */
package com.mf.mpos.yeepay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.Controler;
import com.mf.yeepay.mpos.support.MposCardInfo;
import com.mf.yeepay.mpos.support.MposCardListener;
import com.mf.yeepay.mpos.support.MposDevice;
import com.mf.yeepay.mpos.support.MposDeviceEventListener;
import com.mf.yeepay.mpos.support.MposTransPin;
import com.mf.yeepay.mpos.support.MposWorkingKeyType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class MposDrivermfTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
        // The audio source that plugAudio gives the shadow AudioRecord is cleared, so no later
        // test starts with it.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void connectsLoadsKeysTransPinClockAndReadsCardWithPin() throws Exception {
        ReaderLink.enableBluetooth();
        MposDrivermf driver = new MposDrivermf(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener hand the device out. It is read straight
        // after connectionDevice returns, so success must already have run.
        final MposDevice[] device = {null};
        driver.connectionDevice(ReaderLink.MAC, new MposDeviceEventListener() {
            public void success(MposDevice d) { device[0] = d; }
            public void fail(String reason) { }
            public void closed() { }
        });
        MposDevice d = device[0];
        ReaderLink.attach(reader);

        byte[] main = MfReader.hex("0123456789ABCDEFFEDCBA9876543210");
        // the reader answers with the check value of the key it deciphered under its KEK
        assertArrayEquals(MfReader.checkValue(main), d.loadMasterKey(MfReader.encrypt(reader.kek, main)));
        byte[] mac = MfReader.hex("1122334455667788");
        // The MAC key goes in enciphered under the main key and with its check value.
        // reader.macKey then equals the clear key, which shows the reader deciphered it with the
        // main key loaded just before.
        assertTrue(d.loadWorkingKey(MposWorkingKeyType.MAC_KEY, MfReader.encrypt(main, mac), MfReader.checkValue(mac)));
        assertArrayEquals(mac, reader.macKey);

        byte[] pinKey = MfReader.hex("00112233445566778899AABBCCDDEEFF");
        byte[] block = MfReader.hex("041226CBA9876FED");
        // transPin receives the block and the PIN key enciphered under the main key. It must
        // return the block encrypted under the clear PIN key.
        assertArrayEquals(MfReader.encrypt(pinKey, block),
                ((MposTransPin) d).transPin(block, MfReader.encrypt(main, pinKey)));

        // Epoch milliseconds 1700000000000 are used, and the read-back may differ by up to 5000 ms
        // because a round trip loses precision and time passes.
        Date date = new Date(1700000000000L);
        d.setDeviceDate(date);
        assertTrue(Math.abs(d.getDeviceDate().getTime() - date.getTime()) < 5000);

        reader.card = ReaderLink.magCard();
        reader.pin = "1234";
        final Map<String, MposCardInfo> got = new HashMap<>();
        // readCard answers twice: readCardSuccess gives the account number and inputPinSuccess
        // gives the PIN, so each is stored under its own key.
        d.getMposCardReader().readCard(1500, 30, new MposCardListener() {
            public void notifyReadCard() { }
            public void readCardSuccess(MposCardInfo cardInfo) { got.put("card", cardInfo); }
            public void failReadCard() { }
            public void cancelReadCard() { }
            public void notifyPinInput() { }
            public void inputPinSuccess(MposCardInfo cardInfo) { got.put("pin", cardInfo); }
            public void cancelPinInput() { }
            public void emvSecondIssuanceSuccess(MposCardInfo cardInfo) { }
        });
        assertEquals("6222021234567890123", got.get("card").getAccount());
        // The value from getEncrypPin equals the clear block for PIN 1234, with no PIN key loaded
        // in this test.
        assertEquals("041226CBA9876FED", MfReader.hexOf(got.get("pin").getEncrypPin()));
    }

    @Test
    @Config(shadows = {ReaderLink.Speaker.class, ReaderLink.AudioDecodeLib.class})
    public void connectsByAudioJack() {
        ReaderLink.plugAudio(reader);
        final MposDevice[] device = {null};
        new MposDrivermf(RuntimeEnvironment.getApplication()).connectionDeviceByAudio(new MposDeviceEventListener() {
            public void success(MposDevice d) { device[0] = d; }
            public void fail(String reason) { }
            public void closed() { }
        });
        // Success must have run before connectionDeviceByAudio returned, because device[0] is read
        // at once.
        assertEquals("MF6000000123", device[0].getDeviceSn());
    }
}
