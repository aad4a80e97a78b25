package com.brirara.apiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.brirara.apiservice.aidl.data.EthernetInfo;
import com.brirara.apiservice.aidl.deviceadmin.DeviceAdmin;
import com.brirara.apiservice.aidl.deviceadmin.DeviceAdminCodes;
import com.brirara.apiservice.aidl.easytouch.EasyTouchItem;
import com.brirara.apiservice.aidl.easytouch.IEasyTouch;
import com.brirara.apiservice.aidl.networkmanager.DialConfigKeys;
import com.brirara.apiservice.aidl.networkmanager.NetworkErrorCodes;
import com.brirara.apiservice.aidl.networkmanager.OnConnectListener;
import com.brirara.apiservice.aidl.networkmanager.PppAuthTypes;
import com.brirara.apiservice.aidl.networkmanager.UNetWorkManager;
import com.brirara.apiservice.aidl.paramfile.IParamFile;
import com.brirara.apiservice.aidl.systemstatistics.StatisticItem;
import com.brirara.apiservice.aidl.systemstatistics.StatisticsService;
import com.brirara.apiservice.aidl.tms.OnResultListener;
import com.brirara.apiservice.aidl.tms.TmsParamKeys;
import com.brirara.apiservice.aidl.tms.TmsService;

import deviceservice.ManagementServices;
import deviceservice.Remote;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagementServicesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void networkManagerDialsPppWithTheAccount() throws Exception {
        UNetWorkManager network = UNetWorkManager.UNetWorkManagerStub.asInterface(
            Remote.of(new ManagementServices.NetworkManager("agent", "s3cret")));
        final List<String> events = new ArrayList<>();
        OnConnectListener listener = new OnConnectListener.OnConnectListenerStub() {
            public void onConnected(Bundle info) { events.add("up " + info.getString(DialConfigKeys.LOCAL_ADDRESS)); }
            public void onDisconnected() { events.add("down"); }
            public void onError(int code) { events.add("error " + code); }
        };
        Bundle config = new Bundle();
        config.putString(DialConfigKeys.DEVICE_NAME, "/dev/ttyUSB2");
        config.putString(DialConfigKeys.AUTH_MODE, PppAuthTypes.AUTH_CHAP);
        config.putString(DialConfigKeys.USER, "agent");
        config.putString(DialConfigKeys.PASSWORD, "wrong");
        network.connect(config, listener);
        assertEquals(ManagementServices.NetworkManager.STATUS_DISCONNECTED, network.getStatus());
        config.putString(DialConfigKeys.PASSWORD, "s3cret");
        network.connect(config, listener);
        assertEquals(Arrays.asList("error " + NetworkErrorCodes.ERROR_UNKNOWN, "up 10.64.0.2"), events);
        assertEquals(ManagementServices.NetworkManager.STATUS_CONNECTED, network.getStatus());
    }

    /** The app's TMS result listener. */
    static class Results extends OnResultListener.Stub {
        final List<String> events = new ArrayList<>();

        public void onSuccess() { events.add("success"); }
        public void onErrors(List<Bundle> errorList) {
            for (Bundle b : errorList) {
                events.add(b.getString(TmsParamKeys.PACKAGE_NAMES_KEY) + ": " + b.getString(TmsParamKeys.ERROR_MESSAGE_KEY));
            }
        }
    }

    @Test
    public void tmsTaskDeploysThePackagesFromTheFolder() throws Exception {
        ManagementServices.Tms device = new ManagementServices.Tms();
        TmsService tms = TmsService.Stub.asInterface(Remote.of(device));
        File folder = tmp.newFolder("deploy");
        Files.write(new File(folder, "com.agent.pay.apk").toPath(), new byte[] {'P', 'K', 3, 4});
        Files.write(new File(folder, "com.agent.bad.apk").toPath(), new byte[] {'X'});
        Bundle param = new Bundle();
        param.putString(TmsParamKeys.FILE_PATH_KEY, folder.getPath());
        param.putStringArrayList(TmsParamKeys.PACKAGE_NAMES_KEY, new ArrayList<>(Arrays.asList("com.agent.pay", "com.agent.bad")));

        Results cancelled = new Results();
        tms.startTask(param, cancelled);
        Results cancel = new Results();
        tms.cancelTask(param, cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("null: cancelled"), cancelled.events);
        assertEquals(Arrays.asList("success"), cancel.events);

        Results results = new Results();
        tms.startTask(param, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.agent.bad: not an apk: com.agent.bad.apk"), results.events);
        assertTrue(device.isInstalled("com.agent.pay"));
        assertEquals("com.agent.bad", tms.getResultList().get(0).getString(TmsParamKeys.PACKAGE_NAMES_KEY));
    }

    @Test
    public void paramFileAnswersTheDeliveredParameters() throws Exception {
        ManagementServices.ParamFile device = new ManagementServices.ParamFile(new File(tmp.getRoot(), "params.store"));
        IParamFile params = IParamFile.ParamFileStub.asInterface(Remote.of(device));
        assertFalse(params.isParamFileLoaded());
        assertEquals("dflt", params.getString("merchantId", "dflt"));
        File delivered = tmp.newFile("terminal.properties");
        try (FileOutputStream out = new FileOutputStream(delivered)) {
            out.write("merchantId=MID0042\nprintReceipt=1\n".getBytes());
        }
        device.deliver(delivered);
        assertTrue(params.isParamFileLoaded());
        assertTrue(params.isParamFileSaved());
        assertEquals("MID0042", params.getString("merchantId", "dflt"));
        assertTrue(params.getBoolean("printReceipt", false));
        assertTrue(params.getBoolean("missing", true));
    }

    private static EasyTouchItem item(String title, String cls, int index, boolean locked) {
        EasyTouchItem item = new EasyTouchItem();
        item.setTitle(title);
        item.setPackageName("com.melvevia.cheeknatelecom");
        item.setClassName(cls);
        item.setShowIndex(index);
        item.setLocked(locked);
        return item;
    }

    @Test
    public void easyTouchKeepsItsMenuInShowOrder() throws Exception {
        IEasyTouch easyTouch = IEasyTouch.Stub.asInterface(Remote.of(new ManagementServices.EasyTouch()));
        assertEquals(0, easyTouch.addItem(item("Home", "Home", 2, true)));
        assertEquals(0, easyTouch.addItem(item("Pay", "Pay", 1, false)));
        assertEquals(-1, easyTouch.addItem(item("Pay again", "Pay", 3, false)));
        assertEquals(-1, easyTouch.addOrReplaceItem(item("Home 2", "Home", 0, false), true));
        assertEquals(0, easyTouch.addOrReplaceItem(item("Pay 2", "Pay", 3, false), true));
        assertEquals(0, easyTouch.setItems(Arrays.asList(item("Cash", "Cash", 0, false))));
        List<EasyTouchItem> items = new ArrayList<>();
        assertEquals(0, easyTouch.getItems(items));
        assertEquals("Cash", items.get(0).getTitle());
        assertEquals("Home", items.get(1).getTitle());
        assertEquals(2, items.size());
        assertEquals(-1, easyTouch.setSlidingEnabled(true));
        easyTouch.setEnabled(true);
        assertEquals(0, easyTouch.setSlidingEnabled(true));
    }

    @Test
    public void deviceAdminSwitchesHardwareFunctions() throws Exception {
        DeviceAdmin admin = DeviceAdmin.DeviceAdminStub.asInterface(Remote.of(new ManagementServices.Admin()));
        EthernetInfo enabled = new EthernetInfo();
        assertEquals(0, admin.queryFunction(DeviceAdminCodes.DeviceAdminCode4096, enabled));
        assertTrue(enabled.getData());
        assertEquals(0, admin.setFunctionEnabled(DeviceAdminCodes.DeviceAdminCode4096, false));
        admin.queryFunction(DeviceAdminCodes.DeviceAdminCode4096, enabled);
        assertFalse(enabled.getData());
        assertEquals(-1, admin.setFunctionEnabled(77, false));
    }

    @Test
    public void systemStatisticsListsItemsAndPendingOnes() throws Exception {
        ManagementServices.Statistics device = new ManagementServices.Statistics();
        StatisticsService stats = StatisticsService.Stub.asInterface(Remote.of(device));
        device.record(1, 1, "printedLines", "120");
        device.record(1, 2, "cardSwipes", "7");
        assertEquals(2, stats.getPendingItems().size());
        assertTrue(stats.getPendingItems().isEmpty());
        device.record(1, 2, "cardSwipes", "8");
        List<StatisticItem> pending = stats.getPendingItems();
        assertEquals("8", pending.get(0).getValue());
        assertEquals(2, stats.getAllItems().size());
        assertEquals("cardSwipes", stats.getRecentItems().get(1).getName());
        assertEquals("120", stats.getItem(1, 1).getValue());
        assertNull(stats.getItem(9, 9));
    }
}
