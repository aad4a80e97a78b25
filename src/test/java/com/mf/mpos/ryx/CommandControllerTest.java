package com.mf.mpos.ryx;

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

    @Test
    public void contactlessCardNumberMacAndSecondIssuance() throws Exception {
        ReaderLink.enableBluetooth();
        Controler.Init(RuntimeEnvironment.getApplication(), CommEnum.CONNECTMODE.BLUETOOTH);
        assertTrue(Controler.connectPos(ReaderLink.MAC).bConnected);
        ReaderLink.attach(reader);
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        CommandController controller = new CommandController(RuntimeEnvironment.getApplication(),
                ReaderLink.recorder(CommunicationListener.class, calls));
        assertTrue(controller.isDevicePresent());

        MfReader.Card card = ReaderLink.icCard();
        card.type = 3;
        reader.card = card;
        CommandReturn ret = controller.MF60NGetCardNo();
        assertEquals(3, ret.CardType);
        assertArrayEquals(new Object[]{"6222021234567890123", "281231"}, calls.get("OnGetCardNoExpiryDate"));

        reader.macKey = MfReader.hex("00112233445566778899AABBCCDDEEFF");
        byte[] data = "0200000000001500".getBytes();
        CommandReturn mac = controller.Get_MAC(0, 0, new byte[8], data);
        assertTrue(new String(mac.Return_PSAMMAC).startsWith(MfReader.hexOf(MfReader.macX99(reader.macKey, data))));

        assertEquals(CommEnum.EMVDEALONLINERSP.SUCC.toByte(), controller.secondIssuance("00", "8A023030").bReturn);
        assertEquals(Boolean.TRUE, reader.onlineApproved);
    }
}
