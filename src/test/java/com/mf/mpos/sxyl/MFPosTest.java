/*
 * Runs one session through the MFPos singleton against the MfReader. The session connects, loads
 * three work keys enciphered under a main key the reader already holds, reads an IC card and asks
 * for an enciphered PIN block. Each callback writes into an AtomicReference that is asserted right
 * after the call, so the test expects the listener to have run before the call returns.
 */
package com.mf.mpos.sxyl;

import static org.junit.Assert.assertEquals;

import com.dorvafen.model2.TerminalInfo;
import com.dorvafen.mposcallback.AWorkKeyListener;
import com.dorvafen.mposcallback.ConnectionListener;
import com.dorvafen.mposcallback.StateListener;
import com.dorvafen.mposcallback.TextResultListener;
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
public class MFPosTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
    }

    /**
     * Builds one key entry: the hex of the key encrypted under the main key, followed by the hex
     * of its check value. A 16-byte key gives 32 hex digits of cipher text followed by the check
     * value's hex.
     */
    static String keyBlock(byte[] main, String key) {
        byte[] k = MfReader.hex(key);
        return MfReader.hexOf(MfReader.encrypt(main, k)) + MfReader.hexOf(MfReader.checkValue(k));
    }

    @Test
    public void loadsWorkKeysReadsIcCardAndEncipheredPin() throws Exception {
        ReaderLink.enableBluetooth();
        // The shared instance may outlive a test; tearDown only detaches the reader and destroys
        // Controler.
        MFPos pos = MFPos.sharedInstance(RuntimeEnvironment.getApplication());
        final AtomicReference<String> connected = new AtomicReference<>();
        pos.connectMPos(ReaderLink.MAC, new ConnectionListener() {
            public void onSuccess() { connected.set("ok"); }
            public void onFailure(int code, String msg) { connected.set(msg); }
        });
        // Failure stores the message instead of "ok", so a failed connection shows up in the
        // assertion's output.
        assertEquals("ok", connected.get());
        ReaderLink.attach(reader);

        byte[] main = MfReader.hex("0123456789ABCDEFFEDCBA9876543210");
        // The reader is given the same main key that keyBlock uses, so it can decipher the
        // entries.
        reader.mainKey = main;
        String pinKey = "11223344556677888877665544332211";
        // The first entry is the PIN key, and the last assertion uses that same key to check the
        // PIN block.
        String keys = keyBlock(main, pinKey) + keyBlock(main, "2233445566778899AABBCCDDEEFF0011")
                + keyBlock(main, "33445566778899AABBCCDDEEFF001122");
        final AtomicReference<String> loaded = new AtomicReference<>();
        pos.loadAWorkKey(0, 16, keys, new AWorkKeyListener() {
            public void onSuccess() { loaded.set("ok"); }
            public void onFailure(int code, String msg) { loaded.set(msg); }
        });
        assertEquals("ok", loaded.get());

        reader.card = ReaderLink.icCard();
        final AtomicReference<TerminalInfo> card = new AtomicReference<>();
        pos.getCardInfo(0, (byte) 30, 7, 1, 1500, 30, new StateListener() {
            public void onSuccess(TerminalInfo info) { card.set(info); }
            public void onFailure(int code, String msg) { }
        });
        // Status 1 is what an IC card reports here.
        assertEquals(1, card.get().getStatus()); // IC
        assertEquals("6222021234567890123", card.get().getSerialNo());

        reader.pin = "1234";
        final AtomicReference<String> pin = new AtomicReference<>();
        pos.getPinblock(0, 4, 6, 30, 0, "6222021234567890123", new TextResultListener() {
            public void onSuccess(String text) { pin.set(text); }
            public void onFailure(int code, String msg) { pin.set(msg); }
        });
        // The result must be the clear block for PIN 1234 encrypted under the clear PIN key and
        // written as hex, so getPinblock returns the block enciphered with the loaded PIN key.
        byte[] clear = MfReader.hex("041226CBA9876FED");
        assertEquals(MfReader.hexOf(MfReader.encrypt(MfReader.hex(pinKey), clear)), pin.get());
    }
}
