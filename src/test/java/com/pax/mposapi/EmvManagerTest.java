/*
 * Runs a contact EMV transaction through EmvManager, with a PaxReader put into ClssConfig's link
 * before the manager singleton is fetched. The main test adds an app and a CAPK, initialises TLV
 * data, presents a card and installs a callback that counts PIN prompts; it then starts the
 * transaction, reads tags back and completes it with an online approval. visaKey builds the key
 * with a SHA-1 checksum. With goodChecksum false the digest covers a different exponent from the
 * one the key carries, and the second test expects addCapk to refuse that key.
 */
package com.pax.mposapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.pax.mposapi.model.Capk;
import com.pax.mposapi.model.CapkInfo;
import com.pax.mposapi.model.EmvApp;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paxreader.PaxReader;

/** A contact EMV transaction through EmvManager against the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmvManagerTest {
    private static final byte[] VISA = {(byte) 0xA0, 0, 0, 0, 0x03, 0x10, 0x10};

    private final Context context = RuntimeEnvironment.getApplication();
    private final PaxReader reader = new PaxReader();
    private EmvManager emv;

    @Before
    public void connect() {
        ClssConfig.getInstance(context).link = reader;
        emv = EmvManager.getInstance(context);
    }

    private static Capk visaKey(boolean goodChecksum) throws Exception {
        Capk capk = new Capk();
        // The RID is the first 5 bytes of the 7-byte VISA AID.
        capk.rid = Arrays.copyOf(VISA, 5);
        capk.keyId = (byte) 0x92;
        capk.modul = new byte[176];
        Arrays.fill(capk.modul, (byte) 0x5B);
        capk.exponent = new byte[] {0x03};
        capk.expDate = new byte[] {0x30, 0x12, 0x31};
        // The checksum is SHA-1 over rid, key id, modulus and exponent, in that order; changing
        // the order or any field gives a digest the reader should refuse.
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(capk.rid);
        // update(byte) adds the single key-id byte.
        sha1.update(capk.keyId);
        sha1.update(capk.modul);
        sha1.update(goodChecksum ? capk.exponent : new byte[] {0x01});
        capk.checkSum = sha1.digest();
        return capk;
    }

    @Test
    public void transactionOverFloorLimitTakesPinGoesOnlineAndCompletes() throws Exception {
        EmvApp app = new EmvApp();
        app.appName = "VISA CREDIT";
        app.aid = VISA;
        app.selFlag = 0;
        // Below the 12000 amount passed to startTrans, which puts the transaction over the floor
        // limit.
        app.floorLimit = 5000;
        app.tacOnline = new byte[] {0, 0, 0, (byte) 0x80, 0};
        emv.addApp(app);
        emv.addCapk(visaKey(true));
        emv.initTlvData();
        reader.present(new PaxReader.Card(VISA, "VISA", "4761739001010119", "301231", 0x92, true));
        // An array so the callback can increment it; after startTrans it must read exactly 1.
        int[] pinPrompts = {0};
        emv.setEmvCallback(new EmvManager.EmvCallback() {
            public int onPinEntry() {
                pinPrompts[0]++;
                return 0;
            }
            public void onOnlineStart() { }
            public void onOnlineEnd() { }
            public int onCardRead() { return 0; }
            public int onCardRemoved() { return 0; }
            public int onSelectApp(int flag, int num, EmvApp[] list) { return 0; }
            public int onSelectCapk(int len, int num, CapkInfo[] list) { return 0; }
            public int onReadData(short tag, int status, byte[] data) { return 0; }
            public int onOnlineRequest(byte[] card, byte[] res, byte[] tags, byte[] script) { return 0; }
            public int onSelectLanguage(String[] langs) { return 0; }
            public int onCardEvent(int mode, int event, int magResult, int magFlag) { return 0; }
        });

        // The returned array holds the result code at index 0 and, at index 1, a value compared
        // with a byte.
        int[] started = emv.startTrans(12000, 0);

        assertEquals(EmvManager.RESULT_OK, started[0]);
        assertEquals((byte) 0xE1, started[1]);
        assertEquals(1, pinPrompts[0]);
        assertArrayEquals(new byte[] {0x02, 0x00, 0x00}, emv.getTlvData(0x9F34, ClssTlvResult.TlvMode.CLEAR, (byte) 0).data);
        // The amount 12000 from startTrans as twelve decimal digits, 000000012000, packed two to a
        // byte into six bytes.
        assertArrayEquals(new byte[] {0, 0, 0, 0x01, 0x20, 0x00},
                emv.getTlvData(0x9F02, ClssTlvResult.TlvMode.CLEAR, (byte) 0).data);
        // The presented card number "4761739001010119" packed two digits to a byte.
        assertArrayEquals(new byte[] {0x47, 0x61, 0x73, (byte) 0x90, 0x01, 0x01, 0x01, 0x19},
                emv.getTlvData(0x5A, ClssTlvResult.TlvMode.CLEAR, (byte) 0).data);
        assertArrayEquals(new byte[] {(byte) 0x80}, emv.getTlvData(0x9F27, ClssTlvResult.TlvMode.CLEAR, (byte) 0).data);

        // Approval is given with an empty second argument, and the tag read back afterwards is
        // expected to change from 0x80 to 0x40.
        int[] completed = emv.completeTrans(EmvManager.EMV_ONLINE_APPROVE, new byte[0]);

        assertEquals((byte) 0xE0, completed[1]);
        assertArrayEquals(new byte[] {0x40}, emv.getTlvData(0x9F27, ClssTlvResult.TlvMode.CLEAR, (byte) 0).data);
    }

    @Test
    public void capkWithWrongChecksumIsRefused() throws Exception {
        try {
            // The key built with the mismatched checksum must throw ClssErrorException carrying
            // CAPK_CHECKSUM_ERROR; a normal return fails the test.
            emv.addCapk(visaKey(false));
            fail("the reader took a CAPK whose checksum does not match");
        } catch (ClssErrorException e) {
            assertEquals(EmvManager.CAPK_CHECKSUM_ERROR, e.code);
        }
    }
}
