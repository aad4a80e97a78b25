/*
 * Runs the key-management calls of the API from DorvaFen.getInstance against the simulated
 * MfReader and checks the returned maps and the keys the reader then holds. The steps depend on
 * their order: the initial key is loaded before the IPEK, and the integrity check passes only once
 * the IPEK is in.
 */
package com.mf.mpos.ktc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class DorvaFenTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        // Detaching the reader and destroying the controller's static state keeps one test's link
        // from carrying into the next.
        reader.detach();
        Controler.Destory();
    }

    @Test
    public void keyManagementFunctionsRunOnTheReader() throws Exception {
        ReaderLink.connect(reader);
        IApi api = DorvaFen.getInstance(RuntimeEnvironment.getApplication());

        Map<String, Object> hash = api.ktcSHA256Encrpyt("616263");
        assertEquals(CommEnum.COMMRET.NOERROR, hash.get("commResult"));
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", hash.get("sha256"));

        byte[] key = MfReader.hex("0123456789ABCDEFFEDCBA9876543210");
        // A check value that does not match the key makes the load return status 1.
        Map<String, Object> bad = api.ktcLoadInitKey(MfReader.hexOf(key), "00000000");
        assertEquals(1, bad.get("status"));
        // With the check value MfReader computes for the key, the load returns 0 and the reader
        // holds the key in clear.
        Map<String, Object> ok = api.ktcLoadInitKey(MfReader.hexOf(key), MfReader.hexOf(MfReader.checkValue(key)));
        assertEquals(0, ok.get("status"));
        assertArrayEquals(key, reader.mainKey);

        api.ktcSave1kRawPublicKey("A1B2C3D4");
        assertEquals(0, api.ktcCrossCertification("A1B2C3D4").get("return"));
        // One hex digit off from the saved public key is enough for cross certification to return
        // 1.
        assertEquals(1, api.ktcCrossCertification("A1B2C3D5").get("return"));
        assertEquals(1, api.ktcCheckKeyIntegrity().get("status")); // no IPEK yet
        byte[] ipek = MfReader.hex("00112233445566778899AABBCCDDEEFF");
        // The arguments are the IPEK's check value, the KSN and the clear IPEK; the result gives
        // back the KSN and the IPEK enciphered under the reader's kek.
        Map<String, Object> loaded = api.ktcKeyVerification(MfReader.hexOf(MfReader.checkValue(ipek)),
                "FFFF9876543210E00001", MfReader.hexOf(ipek));
        assertEquals("FFFF9876543210E00001", loaded.get("ucpDestKsn"));
        assertEquals(MfReader.hexOf(MfReader.encrypt(reader.kek, ipek)), loaded.get("ucpDestIpekData"));
        assertEquals(0, api.ktcCheckKeyIntegrity().get("status"));
        Map<String, Object> card = api.ktcEncryptCardInfo("62220212", "D2812");
        // The card data decrypts under the IPEK to the PAN followed by the given D2812.
        assertTrue(new String(MfReader.decrypt(ipek, MfReader.hex((String) card.get("ucpDestCardInfo")))).startsWith("62220212D2812"));

        reader.firmware = "firmware image".getBytes();
        // A hash other than the SHA-256 of the firmware image gives status 1, and the real digest
        // gives 0.
        assertEquals(1, api.ktcMakeFileHash("00").get("status"));
        assertEquals(0, api.ktcMakeFileHash(MfReader.hexOf(java.security.MessageDigest.getInstance("SHA-256")
                .digest(reader.firmware))).get("status"));
    }
}
