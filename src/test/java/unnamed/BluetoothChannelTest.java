/*
 * Checks each Bluetooth reader link by connecting it under Robolectric and attaching a QposReader
 * to the streams of the shadow socket. Each test sends one card-number command and expects the
 * inserted number back. One helper serves links whose socket is left in
 * BluetoothConnectThread.connectedSocket, and the other serves PosDevice links whose socket is
 * reached through their selectedDevice field. Both helpers connect, then wire the reader, then
 * exchange, and they always close in finally because the links are singletons used again by the
 * next exchange.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.gardazo.xnpos.PosDevice;
import com.gardazo.xnpos.bl;
import com.gardazo.xnpos.bt2mode.dbridge.BtDevice;
import com.gardazo.xnpos.bluetoothUtil.d;

import com.gardazo.xnpos.QPOSService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import qposreader.QposReader;

/** The Bluetooth SPP channels: each connects a socket to the reader stand-in and exchanges a command. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothChannelTest {

    private static final String READER_MAC = "00:11:22:33:AA:BB";
    private final QposReader reader = new QposReader();

    @Before
    public void bluetoothOn() {
        // The adapter must be enabled before any connect. withBluetoothOffTheLinkDoesNotConnect
        // switches it off again to check the refusal.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        d.a(d.a_2.NOCONNECT);
        // Every exchange expects this number back, so it is inserted once for all tests.
        reader.insertCard("6221500000000045");
    }

    /** Connects the link, plugs the reader into its socket, and reads the card number over it. */
    private void exchange(bl link, Supplier<BluetoothSocket> socket) {
        ShadowBluetoothDevice.reset(); // a new socket for each connect, as a device makes (Robolectric keeps one)
        link.b(READER_MAC);
        assertTrue(link.c());
        // The socket is fetched only after connecting, because the supplier reads the static field
        // that the connect fills.
        ShadowBluetoothSocket shadow = shadowOf(socket.get());
        // The reader reads whatever the link writes to the output sink and answers through the
        // input feeder, where the link's next read finds it.
        reader.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        try {
            link.a(new CommandPacket(0x10, 0x40, 30));
            ResponseParser answer = link.e(5);
            // The data section of the answer, from offset 0 for dataLength bytes, must be exactly
            // the card number.
            assertEquals("6221500000000045", new String(answer.slice(0, answer.dataLength())));
            assertTrue(link.i());
        } finally {
            link.j();
        }
        assertFalse(link.i());
    }

    @Test
    public void vposBluetoothExchangesACommandOverItsSocketAndAgainAfterClosing() {
        // The same singleton goes through two exchanges to check that it connects again after the
        // close at the end of the first.
        exchange(VPosBluetooth.getInstance(), () -> BluetoothConnectThread.connectedSocket);
        exchange(VPosBluetooth.getInstance(), () -> BluetoothConnectThread.connectedSocket);
    }

    @Test
    public void bluetoothPosChannelExchangesACommandOverItsSocket() {
        exchange(BluetoothPosChannel.getInstance(), () -> BluetoothConnectThread.connectedSocket);
    }

    /** The two-mode links: connected through the bridge connector, the card number read over them. */
    private void exchange(PosDevice link) {
        assertTrue(link.init(RuntimeEnvironment.getApplication()));
        link.setAddress(READER_MAC);
        assertTrue(link.open());
        // The socket that open created is reached only through this field, so it is read by
        // reflection.
        BtDevice device = ReflectionHelpers.getField(link, "selectedDevice");
        ShadowBluetoothSocket shadow = shadowOf(device.getSocket());
        reader.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        try {
            link.sendCommand(new CommandPacket(0x10, 0x40, 30));
            ResponseParser answer = link.waitForResult(5);
            assertEquals("6221500000000045", new String(answer.slice(0, answer.dataLength())));
        } finally {
            link.close();
            // Close, then clearing the address, then release, which returns the singleton to its
            // starting state for later tests. After this the device must report that it is not
            // connected.
            link.setAddress("");
            link.release();
        }
        assertFalse(device.isConnected());
    }

    @Test
    public void ivtBluetoothExchangesACommandThroughTheBridge() {
        exchange(IvtBluetoothPos.getInstance());
    }

    @Test
    public void twoModeBluetoothPairsThenExchangesACommandThroughTheBridge() {
        // The remote device is marked bonded before the exchange. The listener must then hear
        // exactly one callback, onBluetoothBonded.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(READER_MAC)).setBondState(BluetoothDevice.BOND_BONDED);
        QPOSService service = new QPOSService();
        List<String> heard = new ArrayList<>();
        // A dynamic proxy implements every Listener method by recording the method's name, so any
        // unexpected callback would show up in heard and fail the list comparison.
        service.setListener((QPOSService.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{QPOSService.Listener.class}, (proxy, method, args) -> heard.add(method.getName())));
        TwoModeBluetoothPos link = TwoModeBluetoothPos.getInstance();
        link.setQposService(service);
        exchange(link);
        assertEquals(Arrays.asList("onBluetoothBonded"), heard);
    }

    @Test
    public void bluetoothTwoModeCommExchangesACommandThroughItsConnectionService() {
        BluetoothTwoModeComm link = BluetoothTwoModeComm.getInstance();
        assertTrue(link.init(RuntimeEnvironment.getApplication()));
        link.setBluetoothAddress(READER_MAC);
        assertTrue(link.connect());
        // The first socket returned by getSockets is taken as the one that connect opened.
        ShadowBluetoothSocket shadow = shadowOf(link.getSockets().iterator().next());
        reader.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        try {
            link.sendCommand(new CommandPacket(0x10, 0x40, 30));
            ResponseParser answer = link.waitForResult(5);
            assertEquals("6221500000000045", new String(answer.slice(0, answer.dataLength())));
            assertTrue(link.isConnected());
        } finally {
            // Only the address is cleared in finally, and the assertion after it expects that step
            // alone to leave the link disconnected.
            link.setBluetoothAddress("");
        }
        assertFalse(link.isConnected());
    }

    @Test
    public void withBluetoothOffTheLinkDoesNotConnect() {
        VPosBluetooth link = VPosBluetooth.getInstance();
        link.b(READER_MAC);
        // Bluetooth is switched off after the address is set, so the refusal from c() comes from
        // the adapter state and not from a missing address.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertFalse(link.c());
    }
}
