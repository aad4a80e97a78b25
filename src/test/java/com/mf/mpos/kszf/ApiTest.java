/*
 * Tests the kszf Api facade, which connects by itself and returns only once the Bluetooth socket
 * exists, so the reader is attached after connect. It then checks device information and a
 * magnetic card read. Keys are loaded in two layers: the main key enciphered under the reader's
 * KEK, and the MAC key under the main key, each with its check value. A MAC is then computed on
 * the reader and compared with MfReader.macEcb.
 */
package com.mf.mpos.kszf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.ReadCardResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * The clear main key; it is sent only in enciphered form.
     */
    static final String MAIN_KEY = "0123456789ABCDEFFEDCBA9876543210";
    static final String MAC_KEY = "00112233445566778899AABBCCDDEEFF";

    @After
    public void tearDown() {
        Controler.Destory();
    }

    @Test
    public void connectsReadsCardLoadsKeysAndMacs() throws Exception {
        ReaderLink.enableBluetooth();
        Api api = Api.getInstance(RuntimeEnvironment.getApplication());
        api.Init(RuntimeEnvironment.getApplication());
        assertTrue(api.connect(ReaderLink.MAC));
        // No attachWhenConnected here: connect has already returned true, so the socket is in
        // place.
        MfReader reader = ReaderLink.attach(new MfReader());

        HashMap<String, String> info = api.getDeviceInfo();
        assertEquals("MF6000000123", info.get("sn"));
        assertEquals("V1.2.3", info.get("posVer"));

        reader.card = ReaderLink.magCard();
        ReadCardParam param = new ReadCardParam();
        param.setAmount(1500);
        param.setTransType(com.mf.mpos.pub.CommEnum.TRANSTYPE.FUNC_SALE);
        ReadCardResult card = api.readCard(param);
        assertTrue(card.isSucc());
        assertEquals("6222021234567890123", card.pan);
        assertEquals("6222021234567890123D28122010000000000", card.track2);

        // main key under the reader's KEK, with its check value
        byte[] main = MfReader.hex(MAIN_KEY);
        String mainEnc = MfReader.hexOf(MfReader.encrypt(reader.kek, main));
        assertTrue(api.setMainKey(0, mainEnc, MfReader.hexOf(MfReader.checkValue(main))));
        // A wrong check value must be refused; the good load that follows shows the refusal did
        // not break later loads.
        assertTrue(!api.setMainKey(0, mainEnc, "00000000"));
        assertTrue(api.setMainKey(0, mainEnc, MfReader.hexOf(MfReader.checkValue(main))));
        // MAC key (kind 2) under the main key
        byte[] mac = MfReader.hex(MAC_KEY);
        assertTrue(api.setWorkKey(0, 0, "2", MfReader.hexOf(MfReader.encrypt(main, mac)),
                MfReader.hexOf(MfReader.checkValue(mac))));
        // The reader holding the clear MAC key shows it deciphered the work key under the main key
        // it loaded before.
        assertArrayEquals(mac, reader.macKey);

        byte[] data = "0200 6222021234567890123 000000001500".getBytes();
        byte[] got = api.calMac(data, data.length);
        assertEquals(8, got.length);
        // The facade's 8-byte MAC must equal the reader-side ECB MAC over the same bytes.
        assertArrayEquals(MfReader.macEcb(mac, data), got);
    }
}
