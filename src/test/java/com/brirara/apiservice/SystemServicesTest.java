/*
 * Tests the system-level services (telephony, storage, keyboard, status bar, USB mode, input,
 * processes, key chain and family identity) by wrapping device objects from SystemServices with
 * Remote.of and calling them through their Stub.asInterface proxies. Each test seeds or drives the
 * device object directly, then checks the interface's int result codes, where 0 means success and
 * -1 means failure, together with the values written into holders or lists. Holders such as
 * EthernetConfig, EthernetInfo and EthernetStatus serve as a string, a boolean and an int carrier,
 * whatever their names. Listener stubs record events to check their order.
 */
package com.brirara.apiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirara.apiservice.aidl.data.EthernetConfig;
import com.brirara.apiservice.aidl.data.EthernetInfo;
import com.brirara.apiservice.aidl.data.EthernetStatus;
import com.brirara.apiservice.aidl.system.family.CertInfo;
import com.brirara.apiservice.aidl.system.family.FamService;
import com.brirara.apiservice.aidl.system.family.GroupInfo;
import com.brirara.apiservice.aidl.system.family.ProfileInfo;
import com.brirara.apiservice.aidl.system.input.InputAction;
import com.brirara.apiservice.aidl.system.input.InputEventListener;
import com.brirara.apiservice.aidl.system.input.UInputManager;
import com.brirara.apiservice.aidl.system.keyboard.KeyboardConstants;
import com.brirara.apiservice.aidl.system.keyboard.UKeyboard;
import com.brirara.apiservice.aidl.system.process.UProcessInterface;
import com.brirara.apiservice.aidl.system.security.UKeyChainInterface;
import com.brirara.apiservice.aidl.system.statusbar.IStatusBar;
import com.brirara.apiservice.aidl.system.storage.IStorage;
import com.brirara.apiservice.aidl.system.storage.StorageConstants;
import com.brirara.apiservice.aidl.system.storage.StorageEventListener;
import com.brirara.apiservice.aidl.system.storage.VolumeInfo;
import com.brirara.apiservice.aidl.system.telephony.ApnConfig;
import com.brirara.apiservice.aidl.system.telephony.RestoreDefaultApnListener;
import com.brirara.apiservice.aidl.system.telephony.UTelephony;
import com.brirara.apiservice.aidl.system.usb.UsbMode;
import com.brirara.apiservice.aidl.system.usb.UsbModeService;

import deviceservice.Remote;
import deviceservice.SystemServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemServicesTest {

    /**
     * Sets only name, apn and numeric, the fields the telephony test matches on; every other
     * ApnConfig field keeps its default.
     */
    private static ApnConfig apn(String name, String apn, String numeric) {
        ApnConfig config = new ApnConfig();
        config.setName(name);
        config.setApn(apn);
        config.setNumeric(numeric);
        return config;
    }

    @Test
    public void telephonyKeepsIdentitiesDataAndApns() throws Exception {
        // One identity per array, so only slot 0 holds an IMEI, and a single default APN that
        // restoreDefaults returns to later.
        SystemServices.Telephony device = new SystemServices.Telephony(new String[] {"861234567890123"},
            new String[] {"A1000012345678"}, Collections.singletonList(apn("Airtel", "airtelgprs.com", "40445")));
        UTelephony telephony = UTelephony.UTelephonyStub.asInterface(Remote.of(device));
        EthernetConfig imei = new EthernetConfig();
        assertEquals(0, telephony.getImei(0, imei));
        assertEquals("861234567890123", imei.getData());
        // Slot 1 does not exist, so the lookup returns -1 instead of throwing.
        assertEquals(-1, telephony.getImei(1, imei));
        assertEquals(0, telephony.setDataEnabled(false));
        EthernetInfo data = new EthernetInfo();
        // The data switch is read back as a boolean through the EthernetInfo holder.
        telephony.fetchDataInfo(data);
        assertFalse(data.getData());
        // The network type is stored as given, so 9 comes back unchanged.
        telephony.setNetworkType(9);
        EthernetStatus type = new EthernetStatus();
        telephony.getNetworkType(type);
        assertEquals(9, type.getData());

        ApnConfig jio = apn("Jio", "jionet", "405857");
        assertEquals(0, telephony.addApn(jio));
        // Adding the same config a second time returns -1, and the list still holds a single entry
        // for that numeric.
        assertEquals(-1, telephony.addApn(jio));
        List<ApnConfig> found = new ArrayList<>();
        // The selection "numeric=?" with argument 405857 matches only the added entry; the default
        // entry's numeric is 40445.
        assertEquals(0, telephony.queryApnList("numeric=?", new String[] {"405857"}, found));
        assertEquals(1, found.size());
        assertEquals("jionet", found.get(0).getApn());
        // selectApn makes the entry current, and queryApn copies that current entry into the
        // caller's holder.
        assertEquals(0, telephony.selectApn(jio));
        ApnConfig current = new ApnConfig();
        assertEquals(0, telephony.queryApn(current));
        assertEquals("Jio", current.getName());

        final List<String> restored = new ArrayList<>();
        telephony.registerListener(new RestoreDefaultApnListener.RestoreDefaultApnListenerStub() {
            public void restoreDefaultApn() { restored.add("restored"); }
        });
        // The reset is triggered on the device side. It notifies the registered listener once,
        // clears the current selection so that queryApn returns -1, and drops every added APN.
        device.restoreDefaults();
        assertEquals(1, restored.size());
        assertEquals(-1, telephony.queryApn(current));
        found.clear();
        // A null selection with null arguments lists every entry, which is now only the
        // constructor's default.
        telephony.queryApnList(null, null, found);
        assertEquals("Airtel", found.get(0).getName());
        assertEquals(1, found.size());
    }

    @Test
    public void storageMountsVolumesAndTellsListeners() throws Exception {
        SystemServices.Storage device = new SystemServices.Storage();
        IStorage storage = IStorage.StorageStub.asInterface(Remote.of(device));
        final List<String> events = new ArrayList<>();
        storage.registerStorageListener(new StorageEventListener.StorageEventListenerStub() {
            public void onStorageStateChanged(String path, String oldState, String newState) {
                events.add(path + " " + oldState + ">" + newState);
            }
            public void onConnectionChanged(boolean isConnected) { events.add("connected " + isConnected); }
        });
        VolumeInfo otg = new VolumeInfo();
        otg.setId("public:8,1");
        otg.setPath(StorageConstants.USB_OTG_PATH);
        // Plugging a volume fires onConnectionChanged(true) but does not mount it, and
        // getVolumeList lists only mounted volumes, so the list stays empty.
        device.plug(otg);
        List<VolumeInfo> mounted = new ArrayList<>();
        storage.getVolumeList(mounted);
        assertTrue(mounted.isEmpty());
        // Volumes are mounted by id ("public:8,1") and not by path.
        assertEquals(0, storage.mountVolume("public:8,1"));
        storage.getVolumeList(mounted);
        assertEquals(StorageConstants.USB_OTG_PATH, mounted.get(0).getPath());
        EthernetConfig state = new EthernetConfig();
        assertEquals(0, storage.queryVolumeState(StorageConstants.USB_OTG_PATH, state));
        assertEquals(SystemServices.Storage.MOUNTED, state.getData());
        // unmountAll fires one state change, mounted to unmounted, for the mounted OTG volume.
        storage.unmountAll();
        // No volume was plugged under this value, so the mount fails with -1 and fires no event.
        assertEquals(-1, storage.mountVolume(StorageConstants.SDCARD1_PATH));
        // The expected order is the plug, then the mount, then the unmount; each state change is
        // reported as path, old state and new state.
        assertEquals(Arrays.asList("connected true", "/storage/usbotg unmounted>mounted", "/storage/usbotg mounted>unmounted"), events);
    }

    @Test
    public void keyboardStatusBarUsbAndInputKeySettings() throws Exception {
        UKeyboard keyboard = UKeyboard.Stub.asInterface(Remote.of(new SystemServices.Keyboard()));
        EthernetInfo flag = new EthernetInfo();
        // Turning the setting off also shows in getEnabled, which reads false as well.
        assertEquals(0, keyboard.setEnabledSetting(false));
        keyboard.getEnabledSetting(flag);
        assertFalse(flag.getData());
        keyboard.getEnabled(flag);
        assertFalse(flag.getData());
        // 7 is not an accepted mode and returns -1, while MODE_THIRD is accepted and read back.
        assertEquals(-1, keyboard.setState(7));
        assertEquals(0, keyboard.setState(KeyboardConstants.MODE_THIRD));
        EthernetStatus mode = new EthernetStatus();
        keyboard.getState(mode);
        assertEquals(KeyboardConstants.MODE_THIRD, mode.getData());

        IStatusBar statusBar = IStatusBar.StatusBarStub.asInterface(Remote.of(new SystemServices.StatusBar()));
        statusBar.setStatusBarEnabled(false);
        // The flag is set to true first, so the assertFalse after the call proves that
        // queryStatusBar wrote to it.
        flag.setData(true);
        assertEquals(0, statusBar.queryStatusBar(flag));
        assertFalse(flag.getData());

        UsbModeService usb = UsbModeService.Stub.asInterface(Remote.of(new SystemServices.Usb()));
        assertEquals(0, usb.setUsbMode(UsbMode.USB_MODE_2));
        // Configuring the mode that was just set reports true in the flag.
        assertEquals(0, usb.configureUsbMode(UsbMode.USB_MODE_2, flag));
        assertTrue(flag.getData());
        // Mode 9 is rejected with -1.
        assertEquals(-1, usb.setUsbMode(9));

        SystemServices.Input key = new SystemServices.Input();
        UInputManager input = UInputManager.Stub.asInterface(Remote.of(key));
        final List<Integer> actions = new ArrayList<>();
        input.registerListener(new InputEventListener.Stub() {
            public void onInputEvent(int action) { actions.add(action); }
        });
        // A device-side key event updates the state that getInputState returns and notifies the
        // listener exactly once.
        key.key(InputAction.ACTION_DOWN);
        assertEquals(InputAction.ACTION_DOWN, input.getInputState());
        assertEquals(Collections.singletonList(InputAction.ACTION_DOWN), actions);
    }

    @Test
    public void processWhitelistAndKeyChainGrants() throws Exception {
        SystemServices.Processes processes = new SystemServices.Processes();
        processes.start("com.melvevia.cheeknatelecom");
        processes.start("com.other.game");
        UProcessInterface process = UProcessInterface.UProcessStub.asInterface(Remote.of(processes));
        // Every running package that is not in the list is stopped, and the listed one keeps
        // running.
        assertEquals(0, process.checkExcludedPackages(Collections.singletonList("com.melvevia.cheeknatelecom")));
        assertTrue(processes.isRunning("com.melvevia.cheeknatelecom"));
        assertFalse(processes.isRunning("com.other.game"));

        SystemServices.KeyChain chain = new SystemServices.KeyChain();
        chain.install("bank-client");
        UKeyChainInterface keyChain = UKeyChainInterface.UKeyChainStub.asInterface(Remote.of(chain));
        // Access is granted per uid and alias, and only for an alias installed first; an unknown
        // alias returns -1.
        assertEquals(0, keyChain.grantKeyChainAccess(10123, "bank-client", true));
        assertTrue(chain.isGranted(10123, "bank-client"));
        assertEquals(-1, keyChain.grantKeyChainAccess(10123, "unknown", true));
    }

    @Test
    public void familyIdentityIsReadBack() throws Exception {
        CertInfo cert = new CertInfo();
        cert.setCertId("C01");
        cert.setCertVer("2");
        cert.setCertHash("ab12");
        GroupInfo group = new GroupInfo();
        group.setGroupId("G7");
        FamService fam = FamService.Stub.asInterface(Remote.of(
            new SystemServices.Family("agents-north", "/fam/agents/north", cert, Collections.singletonList(group), null)));
        EthernetConfig name = new EthernetConfig();
        assertEquals(0, fam.readName(name));
        assertEquals("agents-north", name.getData());
        CertInfo readCert = new CertInfo();
        assertEquals(0, fam.readCertInfo(readCert));
        assertEquals("ab12", readCert.getCertHash());
        List<GroupInfo> groups = new ArrayList<>();
        fam.readGroupList(groups);
        assertEquals("G7", groups.get(0).getGroupId());
        ProfileInfo profile = new ProfileInfo();
        // With no profile, readProfileInfo returns -1 and leaves the holder's isExist false.
        assertEquals(-1, fam.readProfileInfo(profile));
        assertFalse(profile.isExist());
    }
}
