/*
 * Tests DeviceManagerImpl's connection lifecycle with the K21 driver against a simulated terminal.
 * It covers init, connect, reading device info, using a module, disconnect and the close event. A
 * second test gives the manager a driver whose device is already destroyed when connect returns,
 * and checks the manager does not report that device as connected. The manager is a singleton, so
 * tearDown destroys it after every test to keep state from leaking into the next one.
 */
package com.newland.me.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;

import com.newland.K21Fixture;
import com.newland.me.DeviceManager;
import com.newland.me.K21Driver;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceType;
import com.newland.mtype.ModuleType;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.buzzer.Buzzer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerImplTest {
    private final K21Terminal terminal = new K21Terminal();
    /**
     * The same singleton instance is shared by every test in the process, not created per test.
     */
    private final DeviceManager manager = DeviceManagerImpl.getInstance();

    @After
    public void tearDown() {
        manager.destroy();
    }

    @Test
    public void connectsReadsDeviceInfoBeepsAndDisconnects() throws Exception {
        final CountDownLatch closed = new CountDownLatch(1);
        final ConnectionCloseEvent[] closeEvent = new ConnectionCloseEvent[1];
        // The last argument is the close listener, which receives the ConnectionCloseEvent when
        // the connection ends.
        manager.init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null,
                new DeviceEventListener<ConnectionCloseEvent>() {
                    @Override
                    public void onEvent(ConnectionCloseEvent event, Handler handler) {
                        closeEvent[0] = event;
                        closed.countDown();
                    }

                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }
                });
        manager.connect();
        assertEquals(DeviceManager.DeviceConnState.CONNECTED, manager.getDeviceConnState());

        DeviceInfo info = manager.getDevice().getDeviceInfo();
        assertEquals("4E39303030303031", info.getCSN());
        assertEquals("FFFF00000001", info.getKSN());
        // The device info is parsed from the simulated terminal, so these values are the
        // terminal's, read back through the driver.
        assertEquals(DeviceType.ME30, info.getPID());
        assertEquals("12", info.getAppVer());
        assertTrue(info.isMainkeyLoaded());
        assertFalse(info.isWorkingkeyLoaded());
        assertTrue(info.isSupportAudio());

        Buzzer buzzer = (Buzzer) manager.getDevice().getStandardModule(ModuleType.COMMON_BUZZER);
        // One call records one beep on the terminal, with 300 as the second entry of the recorded
        // values.
        buzzer.call(2, 300, 1, 1);
        assertEquals(1, terminal.getBeeps().size());
        assertEquals(300, terminal.getBeeps().get(0)[1]);

        manager.disconnect();
        // The close event may arrive on another thread, so the test waits for it instead of
        // checking right after disconnect.
        assertTrue(closed.await(5, TimeUnit.SECONDS));
        assertTrue(closeEvent[0].isSuccess());
        // After disconnect the manager drops its device, so getDevice returns null.
        assertEquals(DeviceManager.DeviceConnState.DISCONNCECTED, manager.getDeviceConnState());
        assertNull(manager.getDevice());
    }

    @Test
    public void aDeviceClosedWhileConnectingIsNotReportedConnected() throws Exception {
        manager.init(K21Fixture.context(terminal), new K21Driver() {
            @Override
            public Device connect(Context context, DeviceConnParams params, DeviceEventListener listener) throws Exception {
                // The real connect runs and then the device is destroyed before the manager sees
                // it, like a close arriving mid-connect.
                Device device = super.connect(context, params, listener);
                device.destroy();
                return device;
            }
        }, null, new DeviceEventListener<ConnectionCloseEvent>() {
            @Override
            public void onEvent(ConnectionCloseEvent event, Handler handler) {
            }

            @Override
            public Handler getUIHandler() {
                return null;
            }
        });
        manager.connect();
        // connect must notice the device is already destroyed, leave the state DISCONNCECTED and
        // keep no device.
        assertEquals(DeviceManager.DeviceConnState.DISCONNCECTED, manager.getDeviceConnState());
        assertNull(manager.getDevice());
    }
}
