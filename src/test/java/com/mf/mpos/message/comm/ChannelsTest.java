/*
 * Each test plugs one channel into the platform, sets Controler to the matching mode, connects,
 * and sends a single ReadPosInfo2 whose parsed reply assertReaderInfo checks. BLE runs its calls
 * on a worker thread, USB-HID attaches the reader after connecting, and audio depends on the two
 * shadows named in its Config. tearDown disconnects, destroys the driver and clears the recording
 * source, which is static and would otherwise reach later tests.
 */
package com.mf.mpos.message.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mf.mpos.ReaderLink;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.ReadPosInfoResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mfreader.MfReader;

/** Each channel under MessageComm's framing: connect, one command frame, its reply parsed. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    MfReader reader = new MfReader();

    @After
    public void tearDown() {
        reader.detach();
        Controler.disconnectPos();
        Controler.Destory();
        ShadowAudioRecord.clearSource();
    }

    void assertReaderInfo(ReadPosInfoResult info) {
        assertEquals(CommEnum.COMMRET.NOERROR, info.commResult);
        assertEquals("MF6000000123", info.sn);
        assertEquals("V1.2.3", info.posVer);
    }

    @Test
    public void ble() throws Exception {
        ReaderLink.plugBle(reader);
        Controler.Init(RuntimeEnvironment.getApplication(), CommEnum.CONNECTMODE.BLE);
        // GATT waits return at once on the main thread, so the calls run on a worker, as the facades run them
        FutureTask<ReadPosInfoResult> calls = new FutureTask<ReadPosInfoResult>(() -> {
            assertTrue(Controler.connectPos(ReaderLink.MAC).bConnected);
            return Controler.ReadPosInfo2();
        });
        new Thread(calls).start();

        // Waits at most 10 seconds; an assertion failing on the worker comes back here wrapped in
        // an ExecutionException.
        assertReaderInfo(calls.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void usbHid() throws Exception {
        ReaderLink.plugUsb();
        Controler.Init(RuntimeEnvironment.getApplication(), CommEnum.CONNECTMODE.HID);
        // The address is empty for HID; the device is the one plugUsb registered with UsbManager.
        assertTrue(Controler.connectPos("").bConnected);
        // After connectPos, because the HID connection field is set only by connecting.
        ReaderLink.attachUsb(reader);

        assertReaderInfo(Controler.ReadPosInfo2());
    }

    @Test
    public void usbHidBeforeConnectHasNothingToRead() {
        // A new CommUsbHid with no connection: after clear, nothing is available to read.
        CommUsbHid hid = new CommUsbHid();
        hid.clear();
        assertEquals(0, hid.available());
    }

    @Test
    @Config(shadows = {ReaderLink.Speaker.class, ReaderLink.AudioDecodeLib.class})
    public void audio() throws Exception {
        // Plugged before connecting, so the headset state and recording source are in place when
        // the driver connects.
        ReaderLink.plugAudio(reader);
        Controler.Init(RuntimeEnvironment.getApplication(), CommEnum.CONNECTMODE.AUDIO);
        assertTrue(Controler.connectPos("").bConnected);

        assertReaderInfo(Controler.ReadPosInfo2());
    }
}
