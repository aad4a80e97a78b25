/*
 * Runs a contactless qPBOC transaction on the simulated K21 terminal and checks the card's online
 * cryptogram end to end. Setup points the device manager singleton at a fresh terminal. The test
 * registers an AID with the EMV module, taps a card and starts the transaction through the qPBOC
 * module. It then rebuilds the data the card signed from the returned fields and compares the
 * cryptogram recomputed from it with the one reported.
 */
package com.newland.me.emv.module;

import static org.junit.Assert.assertEquals;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.util.ISOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import newlanddevice.ContactCard;
import newlanddevice.ContactlessCard;
import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class ContactlessEmvModuleTest {
    private final K21Terminal terminal = new K21Terminal();

    @Before
    public void setUp() throws Exception {
        // The manager is a singleton, so each test reinitialises it with its own terminal and the
        // driver class name before connecting.
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
    }

    @After
    public void tearDown() {
        // Destroying the singleton after each test keeps one test's terminal and loaded state out
        // of the next test.
        DeviceManagerImpl.getInstance().destroy();
    }

    @Test
    public void tappedCardGivesItsOnlineCryptogram() throws Exception {
        AIDConfig aid = new AIDConfig();
        // The AID goes in through the EMV module, not the qPBOC module, before the card is tapped.
        aid.setAid(ContactCard.AID);
        ((EmvModule) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_EMV)).addAID(aid);
        QPBOCModule qpboc = (QPBOCModule) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_QPBOC);
        terminal.presentCard(0x04);

        // Amount 8.88 with a ten-second limit; the call returns the transaction's collected data
        // once it ends.
        EmvTransInfo info = qpboc.startQPBOC(new BigDecimal("8.88"), 10, TimeUnit.SECONDS);

        assertEquals(Integer.valueOf(3), info.getExecuteRslt());
        assertEquals(ContactlessCard.PAN, info.getCardNo());
        // Cryptogram Information Data 80 marks the cryptogram as an ARQC, the kind EMV sends
        // online to the issuer.
        assertEquals("80", ISOUtils.hexString(info.getCryptogramInformationData()));
        // the issuer checks the ARQC over the PDOL data (TTQ, amount, number, currency, date, type 00) and the counter
        byte[] pdol = ISOUtils.hex2byte("26000080" + "000000000888" + ISOUtils.hexString(info.getUnpredictableNumber())
                + "0156" + new SimpleDateFormat("yyMMdd").format(new Date()) + "00");
        // In the data above, the amount 8.88 appears as the twelve digits 000000000888. The
        // application transaction counter is read from two bytes of its field and passed with that
        // data to the card model to recompute the expected cryptogram.
        int atc = ISOUtils.unPackIntFromBytes(info.getAppTransactionCounter(), 0, 2, true);
        assertEquals(ISOUtils.hexString(ContactlessCard.cryptogram(pdol, atc)), ISOUtils.hexString(info.getAppCryptogram()));
    }
}
