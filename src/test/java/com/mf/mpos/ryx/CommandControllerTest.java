/*
 * Runs CommandController against the simulated reader, with a listener from ReaderLink.recorder
 * that files each callback's arguments in calls under the callback's name. It covers a magnetic
 * swipe with PIN entry, a contactless card number read, MAC generation with its random, and the
 * second issuance step.
 */
package com.mf.mpos.ryx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mfreader.MfReader;

@RunWith(RobolectricTestRunner.class)
public class CommandControllerTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.Destory();
    }

    Map<String, Object[]> calls = new ConcurrentHashMap<>();

    CommandController connect() throws Exception {
        ReaderLink.connect(reader);
        CommandController controller = new CommandController(RuntimeEnvironment.getApplication(),
                ReaderLink.recorder(CommunicationListener.class, calls));
        assertTrue(controller.isDevicePresent());
        return controller;
    }

    @Test
    public void swipedCardWithPinCarriesTheReadersKsn() throws Exception {
        CommandController controller = connect();
        reader.card = ReaderLink.magCard();
        reader.pin = "1234";
        CommandReturn ret = controller.statEmvSwiper(0, 0, 0, 0, 0, new byte[4], "1500", new byte[0], 30000, null);
        assertEquals("MF60ID00000000000001", new String(ret.Return_PSAMNo));
        // The KSN is the 16 hex digits FFFF9876543210E0 followed by the PSAM number read above.
        assertEquals("FFFF9876543210E0MF60ID00000000000001", ret.Return_Ksn);
        // The first 8 bytes are the ISO format 0 PIN block: 041234FFFFFFFFFF XOR 0000123456789012
        // (the 12 PAN digits before the check digit) gives 041226CBA9876FED.
        assertEquals("041226CBA9876FED", MfReader.hexOf(ret.Return_PSAMPIN).substring(0, 16));
        assertTrue(calls.containsKey("OnReadCard"));
    }

    @Test
    public void contactlessCardNumberMacAndSecondIssuance() throws Exception {
        CommandController controller = connect();

        MfReader.Card card = ReaderLink.icCard();
        card.type = 3;
        reader.card = card;
        CommandReturn ret = controller.MF60NGetCardNo();
        assertEquals(3, ret.CardType);
        assertArrayEquals(new Object[]{"6222021234567890123", "281231"}, calls.get("OnGetCardNoExpiryDate"));

        reader.macKey = MfReader.hex("00112233445566778899AABBCCDDEEFF");
        byte[] data = "0200000000001500".getBytes();
        CommandReturn mac = controller.Get_MAC(0, 0, new byte[8], data);
        // The MAC field holds, as text, the hex of MfReader.macX99 over the data under the loaded
        // MAC key, possibly followed by more characters.
        assertTrue(new String(mac.Return_PSAMMAC).startsWith(MfReader.hexOf(MfReader.macX99(reader.macKey, data))));
        // Two MACs over the same data come back with different randoms.
        assertFalse(Arrays.equals(mac.Return_PSAMRandom, controller.Get_MAC(0, 0, new byte[8], data).Return_PSAMRandom));

        // Second issuance takes the response code 00 and the tag 8A TLV, returns the SUCC byte and
        // leaves the reader's online result approved.
        assertEquals(CommEnum.EMVDEALONLINERSP.SUCC.toByte(), controller.secondIssuance("00", "8A023030").bReturn);
        assertEquals(Boolean.TRUE, reader.onlineApproved);
    }
}
