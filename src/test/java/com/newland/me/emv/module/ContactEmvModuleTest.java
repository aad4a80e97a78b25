/*
 * Runs contact EMV transactions through the EMV module of a K21 device connected by
 * DeviceManagerImpl, with the terminal fixture holding a chip card. The Issuer listener confirms
 * every prompt and records what the card gave for the online request. It answers with issuer data
 * built from the ARQC and a response code, and queues the final outcome or any error for the tests
 * to poll. The last two tests check parameter preparation on the transaction controller and that
 * an EmvPackager round trip keeps a field's value.
 */
package com.newland.me.emv.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.module.common.emv.EmvPackager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import newlanddevice.ContactCard;
import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class ContactEmvModuleTest {
    private final K21Terminal terminal = new K21Terminal();
    private EmvModule emv;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        // The EMV module is the device's standard COMMON_EMV module, fetched right after
        // connecting.
        emv = (EmvModule) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_EMV);
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    /** The app's listener: confirms each step, and on the online request answers as the issuer. */
    private static final class Issuer implements EmvControllerListener {
        /**
         * add throws IllegalStateException if ten events are already waiting.
         */
        final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(10);
        /**
         * Volatile because it is written in a callback and read by the test thread after the poll.
         */
        volatile EmvTransInfo finished;
        /** What the card gave for the online request: CID, TVR, unpredictable number, ATC, ARQC. */
        volatile String[] online;
        volatile String responseCode = "00";

        public void onEmvFinished(boolean isSuccess, EmvTransInfo info) {
            finished = info;
            events.add(isSuccess);
        }

        public void onError(EmvTransController c, Exception err) {
            events.add(err);
        }

        public void onFallback(EmvTransInfo info) {
            events.add("fallback");
        }

        public void onFinalAppSelect(EmvTransController c, EmvTransInfo info) {
            // Both confirmation prompts are accepted, so the transaction runs without a user.
            c.transferConfirm(true);
        }

        public void onRequestAmountEntry(EmvTransController c, EmvTransInfo info) {
        }

        public void onRequestOnline(EmvTransController c, EmvTransInfo info) {
            // online[0] is the card number; indexes 1 to 5 hold the values listed above, as hex.
            online = new String[]{info.getCardNo(), ISOUtils.hexString(info.getCryptogramInformationData()),
                    ISOUtils.hexString(info.getTerminalVerificationResults()), ISOUtils.hexString(info.getUnpredictableNumber()),
                    ISOUtils.hexString(info.getAppTransactionCounter()), ISOUtils.hexString(info.getAppCryptogram())};
            // The response code's ASCII bytes are the ARC: "00" gives 0x30 0x30. The issuer data
            // is the card's ARPC over the ARQC and ARC, followed by the ARC itself.
            byte[] arc = responseCode.getBytes();
            SecondIssuanceRequest answer = new SecondIssuanceRequest();
            answer.setAuthorisationResponseCode(responseCode);
            answer.setIssuerAuthenticationData(ISOUtils.concat(ContactCard.arpc(info.getAppCryptogram(), arc), arc));
            c.secondIssuance(answer);
        }

        public void onRequestPinEntry(EmvTransController c, EmvTransInfo info) {
        }

        public void onRequestSelectApplication(EmvTransController c, EmvTransInfo info) {
        }

        public void onRequestTransferConfirm(EmvTransController c, EmvTransInfo info) {
            c.transferConfirm(true);
        }
    }

    @Test
    public void chipCardGoesOnlineWithItsArqcAndTakesTheIssuersAnswer() throws Exception {
        AIDConfig aid = new AIDConfig();
        aid.setAid(ContactCard.AID);
        // Hex 00002710 is 10000.
        aid.setTerminalFloorLimit(ISOUtils.hex2byte("00002710"));
        assertTrue(emv.addAID(aid));
        terminal.presentCard(0x02);

        Issuer issuer = new Issuer();
        emv.getEmvTransController(issuer).startEmv(0x00, 0x01, new BigDecimal("123.45"), BigDecimal.ZERO, false, false);

        // The first queued event must be the success flag from onEmvFinished; an error or a
        // fallback would put another object first.
        assertEquals(Boolean.TRUE, issuer.events.poll(10, TimeUnit.SECONDS));
        String[] online = issuer.online;
        assertEquals(ContactCard.PAN, online[0]);
        // CID 80 marks an ARQC, a request to go online.
        assertEquals("80", online[1]);
        // no CA key loaded: offline data authentication not performed; 123.45 is over the floor limit of 100.00
        assertEquals("8000008000", online[2]);
        // the issuer checks the ARQC with the card's key over the CDOL1 data and the counter
        byte[] cdol1 = ISOUtils.hex2byte("000000012345" + "000000000000" + "0156" + online[2] + "0156"
                + new SimpleDateFormat("yyMMdd").format(new Date()) + "00" + online[3]);
        // The ATC arrives as hex and is parsed to an int for the card's cryptogram helper.
        int atc = Integer.parseInt(online[4], 16);
        assertEquals(ISOUtils.hexString(ContactCard.cryptogram(cdol1, atc)), online[5]);
        // the card took the issuer's answer and gave a TC
        assertEquals("PBOC DEBIT", issuer.finished.getAppLabel());
        assertEquals("00", issuer.finished.getAuthorisationResponseCode());
        assertEquals("40", ISOUtils.hexString(issuer.finished.getCryptogramInformationData()));
    }

    @Test
    public void issuerDeclineEndsTheTransactionUnsuccessful() throws Exception {
        AIDConfig aid = new AIDConfig();
        aid.setAid(ContactCard.AID);
        emv.addAID(aid);
        terminal.presentCard(0x02);

        Issuer issuer = new Issuer();
        // Response code 05 makes the ARC 0x30 0x35, and the outcome must be false.
        issuer.responseCode = "05";
        emv.getEmvTransController(issuer).startEmv(0x00, 0x01, new BigDecimal("5.00"), BigDecimal.ZERO, false, false);
        assertEquals(Boolean.FALSE, issuer.events.poll(10, TimeUnit.SECONDS));
        // A further 200 ms with nothing queued shows the decline is reported once, with no error
        // or fallback after it.
        assertNull(issuer.events.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void modeOneStillAsksFor9F5DAfterAnotherModesTransaction() {
        EmvTransControllerImpl c = (EmvTransControllerImpl) emv.getEmvTransController(new Issuer());
        EmvPackageParams other = new EmvPackageParams();
        other.setEcTransMode(0);
        // The same controller prepares a mode-0 package first. The mode-1 package prepared next
        // must still carry, as its torn data, the full tag list built from EmvTransInfo's relative
        // tags.
        c.prepareParams(other);
        EmvPackageParams modeOne = new EmvPackageParams();
        modeOne.setEcTransMode(1);
        c.prepareParams(modeOne);
        assertArrayEquals(BaseEmvModule.buildTagBytes(EmvTransInfo.getRelativeTags(EmvTransInfo.class)), modeOne.getTornData());
    }

    @Test
    public void hexStringFieldKeepsItsValueThroughPackAndUnpack() {
        EmvPackager p = ISOUtils.newEmvPackager();
        // 4F 07 followed by seven bytes is a TLV whose value lands in the aid field as the hex
        // string A0000003330101.
        EmvTransInfo info = p.unpack(ISOUtils.hex2byte("4F07A0000003330101"), EmvTransInfo.class, null);
        // Packing that object and unpacking it again must give the same string back.
        assertEquals("A0000003330101", p.unpack(p.pack(info), EmvTransInfo.class, null).getAid());
    }
}
