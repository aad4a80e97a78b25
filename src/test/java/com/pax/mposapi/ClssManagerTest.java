/*
 * Runs contactless transactions through ClssManager's entry, pboc and integrate members against a
 * PaxReader that presents one card. Before each test the reader goes into the ClssConfig
 * singleton's link field ahead of ClssManager.getInstance, so the manager uses it. The entry test
 * calls, in sequence, AID and limit setup, preTransProc with the amount, slot selection and
 * finalSelect, then feeds the flags found there into pboc before procTrans. The integrated tests
 * download an app, initialise with a PosLog, wait for the card and start, or start with no init
 * and expect a status error.
 */
package com.pax.mposapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.pax.mposapi.model.ClssAppList;
import com.pax.mposapi.model.PosLog;
import com.pax.mposapi.model.PreProcInfo;
import com.pax.mposapi.model.PreProcInterInfo;
import com.pax.mposapi.model.ScriptProcInfo;
import com.pax.mposapi.model.TransParam;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paxreader.PaxReader;

/** Contactless transactions through ClssManager's entry, qPBOC and integrated kernels against the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClssManagerTest {
    private static final byte[] UNIONPAY = {(byte) 0xA0, 0, 0, 0x03, 0x33, 0x01, 0x01, 0x02};
    private static final ClssTlvResult.TlvMode CLEAR = ClssTlvResult.TlvMode.CLEAR;

    private final Context context = RuntimeEnvironment.getApplication();
    private final PaxReader reader = new PaxReader()
            .present(new PaxReader.Card(UNIONPAY, "UnionPay", "6212345678901234", "301231", 3, false));
    private ClssManager clss;

    @Before
    public void connect() {
        ClssConfig.getInstance(context).link = reader;
        clss = ClssManager.getInstance(context);
    }

    private void aidWithLimits() throws Exception {
        // The AID list gets only the first 7 of the 8 UNIONPAY bytes, while finalSelect is
        // expected to return all 8.
        clss.entry.addAidList(Arrays.copyOf(UNIONPAY, 7), 0, 7);
        PreProcInfo limits = new PreProcInfo();
        limits.aid = Arrays.copyOf(UNIONPAY, 7);
        // With the test's amount of 50000: below this 100000 transaction limit, above the 30000
        // CVM limit and the 10000 floor limit, which is why cvmLimitExceeded is 1 further down.
        limits.clssTxnLimit = 100000;
        limits.clssTxnLimitFlag = 1;
        limits.cvmLimit = 30000;
        limits.cvmLimitFlag = 1;
        limits.clssFloorLimit = 10000;
        limits.clssFloorLimitFlag = 1;
        clss.entry.setPreProcInfo(limits);
    }

    private static TransParam amount(int amount) {
        TransParam tp = new TransParam();
        tp.amount = amount;
        return tp;
    }

    @Test
    public void entryPreprocessesSelectsAndQpbocProcesses() throws Exception {
        aidWithLimits();
        TransParam tp = amount(50000);
        clss.entry.preTransProc(tp);
        clss.entry.selectAppSlot(0, 0);
        // finalSelect fills this buffer: byte 0 is expected to be 7, byte 1 a length, and the
        // bytes from index 2 on the selected AID, so selected[1] must be 8 to match UNIONPAY.
        byte[] selected = new byte[18];
        assertEquals(0, clss.entry.finalSelect(selected));
        assertEquals(7, selected[0]);
        assertArrayEquals(UNIONPAY, Arrays.copyOfRange(selected, 2, 2 + selected[1]));
        PreProcInterInfo found = clss.entry.getPreProcInterFlag();
        assertEquals(1, found.cvmLimitExceeded);
        assertEquals((byte) 0xC0, found.ttq[1]);

        // Takes both the amount and the flags entry produced, so it has to come after
        // getPreProcInterFlag.
        clss.pboc.setTransData(tp, found);
        clss.pboc.setTlvData(0x9C, new byte[] {0x00});
        byte[] sw = new byte[2];
        // A return of 0 plus the two status bytes written into sw, checked below as 0x90 0x00.
        assertEquals(0, clss.pboc.procTrans(sw));

        assertArrayEquals(new byte[] {(byte) 0x90, 0x00}, sw);
        assertArrayEquals(new byte[] {0x00}, clss.pboc.getTlvData(0x9C, CLEAR, (byte) 0).data);
        assertArrayEquals(new byte[] {(byte) 0x80}, clss.pboc.getTlvData(0x9F27, CLEAR, (byte) 0).data);
    }

    @Test
    public void integratedKernelApprovesUnderFloorLimit() throws Exception {
        ClssAppList app = new ClssAppList();
        app.aid = Arrays.copyOf(UNIONPAY, 7);
        app.kernType = 7;
        app.floorLimit = 10000;
        app.txnLimit = 100000;
        app.cvmLimit = 30000;
        clss.integrate.downloadApp(app);
        PosLog log = new PosLog();
        // 2500 is under the app's 10000 floor and 30000 CVM limits, and the assertions expect
        // outcome 1 with cvm 0.
        log.amount = 2500;
        clss.integrate.transInit(log);

        assertEquals(1, clss.integrate.waitCardStatus());
        ScriptProcInfo outcome = clss.integrate.transStart();

        assertEquals(1, outcome.outcome);
        assertEquals(0, outcome.cvm);
        // The card's number "6212345678901234" packed two digits to a byte.
        assertArrayEquals(new byte[] {0x62, 0x12, 0x34, 0x56, 0x78, (byte) 0x90, 0x12, 0x34},
                clss.integrate.getTlv(0x5A, (byte) 0, CLEAR, (byte) 0).data);
    }

    @Test
    public void integratedStartWithoutInitIsAStatusError() throws Exception {
        try {
            // No downloadApp or transInit happens first in this test, and the reader's
            // NOT_INITIALISED code is expected in the exception.
            clss.integrate.transStart();
            fail("the reader started a transaction that was never initialised");
        } catch (ClssStatusException e) {
            assertEquals(PaxReader.NOT_INITIALISED, e.code);
        }
    }
}
