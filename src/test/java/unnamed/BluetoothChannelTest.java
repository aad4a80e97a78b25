package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.gardazo.xnpos.bl;
import com.gardazo.xnpos.bluetoothUtil.d;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothSocket;

import qposreader.QposReader;

/** The Bluetooth SPP channels: each connects a socket to the reader stand-in and exchanges a command. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothChannelTest {

    private static final String READER_MAC = "00:11:22:33:AA:BB";
    private final QposReader reader = new QposReader();

    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        d.a(d.a_2.NOCONNECT);
        reader.insertCard("6221500000000045");
    }

    /** Connects the link, plugs the reader into its socket, and reads the card number over it. */
    private void exchange(bl link, Supplier<BluetoothSocket> socket) {
        link.b(READER_MAC);
        assertTrue(link.c());
        ShadowBluetoothSocket shadow = shadowOf(socket.get());
        reader.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        try {
            link.a(new CommandPacket(0x10, 0x40, 30));
            ResponseParser answer = link.e(5);
            assertEquals("6221500000000045", new String(answer.slice(0, answer.dataLength())));
            assertTrue(link.i());
        } finally {
            link.j();
        }
        assertFalse(link.i());
    }

    @Test
    public void vposBluetoothExchangesACommandOverItsSocket() {
        exchange(VPosBluetooth.getInstance(), () -> BluetoothConnectThread.connectedSocket);
    }

    @Test
    public void bluetoothPosChannelExchangesACommandOverItsSocket() {
        exchange(BluetoothPosChannel.getInstance(), () -> BluetoothConnectThread.connectedSocket);
    }

    @Test
    public void withBluetoothOffTheLinkDoesNotConnect() {
        VPosBluetooth link = VPosBluetooth.getInstance();
        link.b(READER_MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertFalse(link.c());
    }
}
