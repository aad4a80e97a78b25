/*
 * Tests three peripherals (a signing panel, an external scanner and a dock) by wrapping each
 * device object from PeripheralServices with Remote.of and reaching it through the matching
 * Stub.asInterface proxy, as a client would. Each test drives the device side directly through
 * penUp, attach, read or connect, then checks what the client sees in return values, listener
 * callbacks and out-parameter holders. The holders EthernetStatus and EthernetConfig carry a plain
 * int and a plain string here, whatever their names.
 */
package com.brirara.apiservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.brirara.apiservice.aidl.data.EthernetConfig;
import com.brirara.apiservice.aidl.data.EthernetStatus;
import com.brirara.apiservice.aidl.decodeengine.DecodeEngineCodes;
import com.brirara.apiservice.aidl.dock.DockCodes;
import com.brirara.apiservice.aidl.dock.DockErrors;
import com.brirara.apiservice.aidl.dock.InfoTypes;
import com.brirara.apiservice.aidl.dock.PortNames;
import com.brirara.apiservice.aidl.dock.UBTDock;
import com.brirara.apiservice.aidl.exscanner.CharsetKeys;
import com.brirara.apiservice.aidl.exscanner.OnExScanListener;
import com.brirara.apiservice.aidl.exscanner.UExScanner;
import com.brirara.apiservice.aidl.signpanel.SignListener;
import com.brirara.apiservice.aidl.signpanel.SignPanel;
import com.brirara.apiservice.aidl.signpanel.SignPanelErrorCodes;
import com.brirara.apiservice.aidl.signpanel.SignPanelExtraKeys;
import com.brirara.apiservice.aidl.signpanel.SignPanelOption;

import deviceservice.PeripheralServices;
import deviceservice.Remote;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeripheralServicesTest {

    /** The app's sign listener, recording what the panel reports. */
    static class Signs extends SignListener.SignListenerStub {
        /**
         * Callbacks are kept in arrival order so a test can compare the whole sequence; signature
         * keeps the payload of the latest onSigned.
         */
        final List<String> events = new ArrayList<>();
        byte[] signature;

        public void onSigned(byte[] signData) { signature = signData; events.add("signed"); }
        public void onCancel() { events.add("cancel"); }
        public void onError(int errorCode) { events.add("error " + errorCode); }
        public void onTimeout() { events.add("timeout"); }
    }

    @Test
    public void signPanelCapturesOneSignatureAtATime() throws Exception {
        PeripheralServices.Panel device = new PeripheralServices.Panel();
        SignPanel panel = SignPanel.SignPanelStub.asInterface(Remote.of(device));
        Signs signs = new Signs();
        // The panel has not been opened yet, so the request fails through onError instead of
        // throwing.
        panel.startSign(new Bundle(), signs);
        assertEquals("error " + SignPanelErrorCodes.ERROR_NO_DEVICE, signs.events.get(0));

        assertTrue(panel.open());
        assertTrue(panel.setOption(SignPanelOption.SIGN_MODE_DEFAULT, 2));
        EthernetStatus mode = new EthernetStatus();
        // getInfo writes into the caller's holder, so the mode set just before, 2, comes back
        // through mode.getData().
        assertTrue(panel.getInfo(SignPanelOption.SIGN_MODE_DEFAULT, mode));
        assertEquals(2, mode.getData());

        Bundle extra = new Bundle();
        extra.putInt(SignPanelExtraKeys.TIMEOUT, 30);
        Signs first = new Signs();
        panel.startSign(extra, first);
        Signs second = new Signs();
        // A second session while the first is still open is refused, and the singleton list shows
        // that ERROR_BUSY is the only callback this listener gets.
        panel.startSign(extra, second);
        assertEquals(Collections.singletonList("error " + SignPanelErrorCodes.ERROR_BUSY), second.events);
        // Lifting the pen ends the first session and hands its bytes to the first listener, which
        // frees the panel for the next startSign.
        device.penUp(new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, first.signature);

        panel.startSign(extra, second);
        // TIMEOUT was set to 30, so idling the main looper for 31 seconds passes it; the timeout
        // sits at index 1 because index 0 still holds the earlier ERROR_BUSY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("timeout", second.events.get(1));
        panel.close();
    }

    @Test
    public void externalScannerReadsOnItsChannel() throws Exception {
        PeripheralServices.ExScanner device = new PeripheralServices.ExScanner();
        UExScanner scanner = UExScanner.Stub.asInterface(Remote.of(device));
        final List<String> codes = new ArrayList<>();
        OnExScanListener listener = new OnExScanListener.Stub() {
            public void onScanned(String code) { codes.add(code); }
            public void onError(int error) { codes.add("error " + error); }
        };
        Bundle param = new Bundle();
        param.putString(CharsetKeys.CHARSET_NAME, "ISO-8859-1");
        // No channel is attached yet, so the scan fails at once with ERROR_IO on the listener.
        scanner.startScan(param, listener);
        assertEquals("error " + DecodeEngineCodes.ERROR_IO, codes.get(0));

        // The device attaches channel 2 and the client selects the same channel, which lets the
        // next startScan succeed.
        device.attach(2);
        scanner.setChannel(2);
        scanner.startScan(param, listener);
        device.read(2, new byte[] {'A', (byte) 0xC9, '1'});
        assertEquals("A\u00C91", codes.get(1));
        assertFalse(scanner.stopScan());
    }

    @Test
    public void bluetoothDockReportsStatusVersionsAndPorts() throws Exception {
        PeripheralServices.Dock device = new PeripheralServices.Dock();
        UBTDock dock = UBTDock.Stub.asInterface(Remote.of(device));
        EthernetStatus status = new EthernetStatus();
        // Before connect the call itself returns 0 and reports STATUS_IDLE, while version lookups
        // fail with ERROR_LINK_DOWN and no port binder exists.
        assertEquals(0, dock.getStatus(status));
        assertEquals(DockCodes.STATUS_IDLE, status.getData());
        EthernetConfig version = new EthernetConfig();
        assertEquals(DockErrors.ERROR_LINK_DOWN, dock.getVersion(InfoTypes.INFO_VERSION, "BT", version));
        assertNull(dock.getPortBinder(PortNames.PORT_ETH));

        // Versions are keyed as info type plus "/" plus module, so getVersion(INFO_VERSION, "BT")
        // finds "V1.2.0" and "WIFI" gives ERROR_NOT_FOUND.
        device.connect(Collections.singletonMap(InfoTypes.INFO_VERSION + "/BT", "V1.2.0"));
        dock.getStatus(status);
        assertEquals(DockCodes.STATUS_CONNECTED, status.getData());
        assertEquals(0, dock.getVersion(InfoTypes.INFO_VERSION, "BT", version));
        assertEquals("V1.2.0", version.getData());
        assertEquals(DockErrors.ERROR_NOT_FOUND, dock.getVersion(InfoTypes.INFO_VERSION, "WIFI", version));
        IBinder eth = dock.getPortBinder(PortNames.PORT_ETH);
        assertNotNull(eth);
        // The port binder's descriptor is the port name. Repeated calls return the same instance,
        // as assertSame shows, and an unknown name gives null.
        assertEquals(PortNames.PORT_ETH, eth.getInterfaceDescriptor());
        assertSame(eth, dock.getPortBinder(PortNames.PORT_ETH));
        assertNull(dock.getPortBinder("COM9"));
    }
}
