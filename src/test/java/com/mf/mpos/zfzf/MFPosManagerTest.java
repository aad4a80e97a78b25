/*
 * Drives the manager through one session. The reader creates a transport key under a fresh RSA
 * public key, and a swiped card reports PAN, type and TUSN. An amount is typed on the reader's
 * keypad, a QR code is drawn on the reader's screen, and a firmware image is sent. Every listener
 * callback writes into the plain events map, and the test reads it straight after each call. This
 * only holds if the callbacks run before the manager's method returns.
 */
package com.mf.mpos.zfzf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.dorvafen.api.PosListener;
import com.dorvafen.model.CardInfo;
import com.dorvafen.model.DeviceInfo;
import com.dorvafen.model.InputInfoRequest;
import com.dorvafen.model.ReadCardRequest;
import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.Controler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class MFPosManagerTest {
    MfReader reader = new MfReader();
    /**
     * A plain HashMap is used because every value is read only after the call that produced it has
     * returned.
     */
    final Map<String, Object> events = new HashMap<>();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
    }

    /**
     * Only the callbacks the test checks record anything, and onError keeps the type and message
     * together as one string.
     */
    PosListener listener = new PosListener() {
        public void onDeviceFound(BluetoothDevice device) { }
        public void onConnected() { events.put("connected", true); }
        public void onDisconnected() { }
        public void onError(int type, String message) { events.put("error", type + " " + message); }
        public void onDeviceInfo(DeviceInfo info) { events.put("info", info); }
        public void onTransportSessionKey(String data) { events.put("tsk", data); }
        public void onMasterKeyUpdated() { }
        public void onWorkingKeyUpdated() { }
        public void onAidAdded() { }
        public void onRidAdded() { }
        public void onCardNumber(String pan) { }
        public void onBatteryStatus(boolean enough) { }
        public void onCardRead(CardInfo info) { events.put("card", info); }
        public void onInputInfo(String input) { events.put("input", input); }
        public void onIcCardWriteback(boolean success) { }
        public void onTradeCancelled() { }
        public void onMacCalculated(String mac) { }
        public void onFirmwareUpdated() { events.put("firmware", true); }
        public void onUpdateProgress(float progress) { events.put("progress", progress); }
        public void onQRCodeGenerated() { events.put("qr", true); }
        public void onTransactionInfoSet() { }
        public void onTransactionInfo(String info) { }
    };

    @Test
    public void transportKeyCardWithTusnAmountAndQrCode() throws Exception {
        ReaderLink.enableBluetooth();
        MFPosManager pos = MFPosManager.sharedInstance(RuntimeEnvironment.getApplication(), listener);
        pos.connectBluetoothDevice(ReaderLink.MAC);
        assertEquals(true, events.get("connected"));
        ReaderLink.attach(reader);

        // the reader sends a fresh transport key under the host's RSA key
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        // For a 1024-bit key, "%0256X" gives exactly 256 uppercase hex digits, the 128 bytes of
        // the modulus.
        g.initialize(1024);
        KeyPair pair = g.generateKeyPair();
        String modulus = String.format("%0256X", ((RSAPublicKey) pair.getPublic()).getModulus());
        pos.getTransportSessionKey(modulus);
        // The tsk's first 256 hex digits are the RSA cipher text, and the test also checks that
        // the remaining text ends in "00010001".
        String tsk = (String) events.get("tsk");
        assertTrue(tsk.endsWith("00010001"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Decrypting those 128 bytes with the private key and PKCS#1 v1.5 padding must give the
        // reader's transport key exactly.
        assertArrayEquals(reader.transportKey, rsa.doFinal(MfReader.hex(tsk.substring(0, 256))));

        reader.card = ReaderLink.magCard();
        ReadCardRequest request = new ReadCardRequest();
        request.setTimeout(30);
        request.setAmount("1500");
        pos.readCard(request);
        CardInfo card = (CardInfo) events.get("card");
        assertEquals("6222021234567890123", card.getPan());
        // A magnetic card gives card type 0, and the TUSN is "000001" followed by the reader's
        // serial.
        assertEquals(0, card.getCardType());
        assertEquals("000001MF6000000123", card.getTusn());
        assertNotNull(card.getSnData());

        reader.amountTyped = "2500";
        InputInfoRequest amount = new InputInfoRequest();
        amount.setInputType(0);
        amount.setTimeout(30);
        pos.getInputInfoFromKB(amount);
        // The typed "2500" comes back left-padded with zeros to 12 digits: "000000002500".
        assertEquals("000000002500", events.get("input"));

        pos.generateQRCode(1, "https://pay.example/q/123");
        assertEquals(true, events.get("qr"));
        // Only the callback and the fact that the reader's screen received some bytes are checked,
        // not what is drawn.
        assertTrue(reader.screen.length > 0);

        // a firmware image in 1 KB pieces; the reader keeps it once all pieces came
        byte[] image = new byte[2500];
        // The fixed seed 7 makes the image bytes the same in every run.
        new java.util.Random(7).nextBytes(image);
        java.io.File file = java.io.File.createTempFile("firmware", ".bin");
        java.nio.file.Files.write(file.toPath(), image);
        // 2500 bytes in 1 KB pieces make three pieces: 1024, 1024 and 452 bytes.
        pos.updateFirmware(file.getPath());
        assertEquals(true, events.get("firmware"));
        // Progress is reported as a float, and the last report must be exactly 1.
        assertEquals(1f, events.get("progress"));
        assertArrayEquals(image, reader.firmware);
    }
}
