/*
 * Keeps system settings in memory on each service object: modem identities, mobile data and the
 * APN list, storage volumes, keyboard, status bar, USB mode, the input key, running packages,
 * key-chain grants and a fixed family identity. Methods return OK (0) or FAILED (-1) and fill
 * holder objects passed by the caller. The simulated events (restoreDefaults, plug, key and the
 * mount changes) update state under the object's lock, then notify a copy of the registered
 * listeners, so the lock is not held while listeners run. Listeners are wrapped through Remote
 * when they register.
 */
package deviceservice;

import android.os.RemoteException;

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
import com.brirara.apiservice.aidl.system.storage.StorageEventListener;
import com.brirara.apiservice.aidl.system.storage.VolumeInfo;
import com.brirara.apiservice.aidl.system.telephony.ApnConfig;
import com.brirara.apiservice.aidl.system.telephony.RestoreDefaultApnListener;
import com.brirara.apiservice.aidl.system.telephony.UTelephony;
import com.brirara.apiservice.aidl.system.usb.UsbMode;
import com.brirara.apiservice.aidl.system.usb.UsbModeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-ins for the terminal device service's system settings: telephony and APNs, storage
 * volumes, the keyboard, the status bar, the USB mode, the input key, processes, the key chain
 * and the terminal's family identity. Each keeps its settings here.
 */
public class SystemServices {

    static final int OK = 0;
    static final int FAILED = -1;

    /** The modem's identities, mobile data, network type and APN list. */
    public static class Telephony extends UTelephony.UTelephonyStub {
        private final String[] imeis;
        private final String[] deviceIds;
        private final List<ApnConfig> defaults;
        private final List<ApnConfig> apns = new ArrayList<>();
        private final List<RestoreDefaultApnListener> listeners = new ArrayList<>();
        private boolean dataEnabled = true;
        private int networkType;
        private ApnConfig selected;

        public Telephony(String[] imeis, String[] deviceIds, List<ApnConfig> defaultApns) {
            this.imeis = imeis;
            this.deviceIds = deviceIds;
            this.defaults = defaultApns;
            apns.addAll(defaultApns);
        }

        @Override
        public int getImei(int slot, EthernetConfig imei) {
            if (slot < 0 || slot >= imeis.length) {
                return FAILED;
            }
            imei.setData(imeis[slot]);
            return OK;
        }

        @Override
        public int getDeviceId(int slot, EthernetConfig deviceId) {
            if (slot < 0 || slot >= deviceIds.length) {
                return FAILED;
            }
            deviceId.setData(deviceIds[slot]);
            return OK;
        }

        @Override
        public synchronized int setDataEnabled(boolean enabled) {
            dataEnabled = enabled;
            return OK;
        }

        @Override
        public synchronized int fetchDataInfo(EthernetInfo enabled) {
            enabled.setData(dataEnabled);
            return OK;
        }

        @Override
        public synchronized int getNetworkType(EthernetStatus type) {
            type.setData(networkType);
            return OK;
        }

        @Override
        public synchronized int setNetworkType(int type) {
            if (type < 0) {
                return FAILED;
            }
            networkType = type;
            return OK;
        }

        private int indexOf(ApnConfig apn) {
            for (int i = 0; i < apns.size(); i++) {
                ApnConfig a = apns.get(i);
                if (eq(a.getName(), apn.getName()) && eq(a.getApn(), apn.getApn()) && eq(a.getNumeric(), apn.getNumeric())) {
                    return i;
                }
            }
            return -1;
        }

        private static boolean eq(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }

        @Override
        public synchronized int addApn(ApnConfig apn) {
            if (apn == null || apn.getApn() == null || indexOf(apn) >= 0) {
                return FAILED;
            }
            apns.add(apn);
            return OK;
        }

        @Override
        public synchronized int removeApn(ApnConfig apn) {
            int at = apn == null ? -1 : indexOf(apn);
            if (at < 0) {
                return FAILED;
            }
            if (selected != null && indexOf(selected) == at) {
                selected = null;
            }
            apns.remove(at);
            return OK;
        }

        private static String field(ApnConfig apn, String name) {
            switch (name) {
                case "name": return apn.getName();
                case "apn": return apn.getApn();
                case "numeric": return apn.getNumeric();
                case "mcc": return apn.getMcc();
                case "mnc": return apn.getMnc();
                case "type": return apn.getApnType();
                default: throw new IllegalArgumentException("no APN column " + name);
            }
        }

        /** selection: "column=?" terms joined by AND, as in the APN content provider. */
        @Override
        public synchronized int queryApnList(String selection, String[] selectionArgs, List<ApnConfig> list) {
            String[] terms = selection == null || selection.trim().isEmpty() ? new String[0] : selection.split("(?i)\\s+AND\\s+");
            if (terms.length != (selectionArgs == null ? 0 : selectionArgs.length)) {
                return FAILED;
            }
            try {
                for (ApnConfig apn : apns) {
                    boolean match = true;
                    for (int i = 0; i < terms.length; i++) {
                        String column = terms[i].replace("?", "").replace("=", "").trim();
                        match &= eq(field(apn, column), selectionArgs[i]);
                    }
                    if (match) {
                        list.add(apn);
                    }
                }
            } catch (IllegalArgumentException e) {
                return FAILED;
            }
            return OK;
        }

        @Override
        public synchronized int queryApn(ApnConfig apnInfo) {
            if (selected == null) {
                return FAILED;
            }
            apnInfo.setName(selected.getName());
            apnInfo.setApn(selected.getApn());
            apnInfo.setNumeric(selected.getNumeric());
            apnInfo.setMcc(selected.getMcc());
            apnInfo.setMnc(selected.getMnc());
            apnInfo.setUser(selected.getUser());
            apnInfo.setPassword(selected.getPassword());
            apnInfo.setApnType(selected.getApnType());
            return OK;
        }

        @Override
        public synchronized int selectApn(ApnConfig apn) {
            int at = apn == null ? -1 : indexOf(apn);
            if (at < 0) {
                return FAILED;
            }
            selected = apns.get(at);
            return OK;
        }

        @Override
        public synchronized int registerListener(RestoreDefaultApnListener listener) {
            if (listener == null) {
                return FAILED;
            }
            listeners.add(RestoreDefaultApnListener.RestoreDefaultApnListenerStub.asInterface(Remote.ofListener(listener)));
            return OK;
        }

        /** Settings restores the default APNs. */
        public void restoreDefaults() throws RemoteException {
            List<RestoreDefaultApnListener> toCall;
            synchronized (this) {
                apns.clear();
                apns.addAll(defaults);
                selected = null;
                toCall = new ArrayList<>(listeners);
            }
            for (RestoreDefaultApnListener l : toCall) {
                l.restoreDefaultApn();
            }
        }
    }

    /** Mountable volumes (SD card, USB OTG) and their states. */
    public static class Storage extends IStorage.StorageStub {
        public static final String MOUNTED = "mounted";
        public static final String UNMOUNTED = "unmounted";
        private final Map<String, VolumeInfo> volumes = new LinkedHashMap<>();
        private final Map<String, String> states = new HashMap<>();
        private final List<StorageEventListener> listeners = new ArrayList<>();

        /** A volume is plugged in (unmounted until asked). */
        public void plug(VolumeInfo volume) throws RemoteException {
            synchronized (this) {
                volumes.put(volume.getPath(), volume);
                states.put(volume.getPath(), UNMOUNTED);
            }
            for (StorageEventListener l : listeners()) {
                l.onConnectionChanged(true);
            }
        }

        private synchronized List<StorageEventListener> listeners() {
            return new ArrayList<>(listeners);
        }

        private String path(String pointOrId) {
            if (volumes.containsKey(pointOrId)) {
                return pointOrId;
            }
            for (VolumeInfo v : volumes.values()) {
                if (pointOrId != null && pointOrId.equals(v.getId())) {
                    return v.getPath();
                }
            }
            return null;
        }

        private int change(String mountPoint, String newState) throws RemoteException {
            String path;
            String old;
            synchronized (this) {
                path = path(mountPoint);
                if (path == null) {
                    return FAILED;
                }
                old = states.put(path, newState);
            }
            if (!newState.equals(old)) {
                for (StorageEventListener l : listeners()) {
                    l.onStorageStateChanged(path, old, newState);
                }
            }
            return OK;
        }

        @Override
        public int mountVolume(String mountPoint) throws RemoteException {
            return change(mountPoint, MOUNTED);
        }

        @Override
        public int unmountVolume(String mountPoint) throws RemoteException {
            return change(mountPoint, UNMOUNTED);
        }

        @Override
        public void unmountAll() throws RemoteException {
            List<String> paths;
            synchronized (this) {
                paths = new ArrayList<>(volumes.keySet());
            }
            for (String p : paths) {
                change(p, UNMOUNTED);
            }
        }

        @Override
        public synchronized int registerStorageListener(StorageEventListener listener) {
            if (listener == null) {
                return FAILED;
            }
            listeners.add(StorageEventListener.StorageEventListenerStub.asInterface(Remote.ofListener(listener)));
            return OK;
        }

        @Override
        public synchronized int getVolumeList(List<VolumeInfo> volumeInfoList) {
            for (VolumeInfo v : volumes.values()) {
                if (MOUNTED.equals(states.get(v.getPath()))) {
                    volumeInfoList.add(v);
                }
            }
            return OK;
        }

        @Override
        public synchronized int queryVolumeState(String pointOrVolumeId, EthernetConfig state) {
            String path = path(pointOrVolumeId);
            if (path == null) {
                return FAILED;
            }
            state.setData(states.get(path));
            return OK;
        }
    }

    /** The hardware keyboard: enabled now, enabled in settings, and its input mode. */
    public static class Keyboard extends UKeyboard.Stub {
        private boolean enabled = true;
        private boolean enabledSetting = true;
        private int state = KeyboardConstants.MODE_FIRST;

        @Override
        public synchronized int setEnabled(boolean enabled) {
            this.enabled = enabled;
            return OK;
        }

        @Override
        public synchronized int getEnabled(EthernetInfo isEnabled) {
            isEnabled.setData(enabled);
            return OK;
        }

        @Override
        public synchronized int setEnabledSetting(boolean enabled) {
            enabledSetting = enabled;
            this.enabled = enabled;
            return OK;
        }

        @Override
        public synchronized int getEnabledSetting(EthernetInfo isEnabled) {
            isEnabled.setData(enabledSetting);
            return OK;
        }

        @Override
        public synchronized int setState(int state) {
            if (state < KeyboardConstants.MODE_FIRST || state > KeyboardConstants.MODE_THIRD) {
                return FAILED;
            }
            this.state = state;
            return OK;
        }

        @Override
        public synchronized int getState(EthernetStatus out) {
            out.setData(state);
            return OK;
        }
    }

    /** Whether the status bar can be pulled down. */
    public static class StatusBar extends IStatusBar.StatusBarStub {
        private boolean enabled = true;

        @Override
        public synchronized int setStatusBarEnabled(boolean isEnabled) {
            enabled = isEnabled;
            return OK;
        }

        @Override
        public synchronized int queryStatusBar(EthernetInfo status) {
            status.setData(enabled);
            return OK;
        }
    }

    /** The USB port's mode. */
    public static class Usb extends UsbModeService.Stub {
        private int mode = UsbMode.USB_MODE_0;

        @Override
        public synchronized int setUsbMode(int usbMode) {
            if (usbMode < UsbMode.USB_MODE_0 || usbMode > UsbMode.USB_MODE_4) {
                return FAILED;
            }
            mode = usbMode;
            return OK;
        }

        @Override
        public synchronized int configureUsbMode(int usbMode, EthernetInfo isEnabled) {
            if (usbMode < UsbMode.USB_MODE_0 || usbMode > UsbMode.USB_MODE_4) {
                return FAILED;
            }
            isEnabled.setData(mode == usbMode);
            return OK;
        }
    }

    /** The terminal's input key, reported to registered listeners. */
    public static class Input extends UInputManager.Stub {
        private final List<InputEventListener> listeners = new ArrayList<>();
        private int state = InputAction.ACTION_UP;

        @Override
        public synchronized int registerListener(InputEventListener listener) {
            if (listener == null) {
                return FAILED;
            }
            listeners.add(InputEventListener.Stub.asInterface(Remote.ofListener(listener)));
            return OK;
        }

        @Override
        public synchronized int getInputState() {
            return state;
        }

        /** The key goes down or up. */
        public void key(int action) throws RemoteException {
            List<InputEventListener> toCall;
            synchronized (this) {
                state = action;
                toCall = new ArrayList<>(listeners);
            }
            for (InputEventListener l : toCall) {
                l.onInputEvent(action);
            }
        }
    }

    /** Running app processes; those outside a whitelist are stopped. */
    public static class Processes extends UProcessInterface.UProcessStub {
        private final Set<String> running = new LinkedHashSet<>();

        public synchronized void start(String packageName) {
            running.add(packageName);
        }

        public synchronized boolean isRunning(String packageName) {
            return running.contains(packageName);
        }

        @Override
        public synchronized int checkExcludedPackages(List<String> excludePackageNames) {
            if (excludePackageNames == null) {
                return FAILED;
            }
            running.retainAll(new HashSet<>(excludePackageNames));
            return OK;
        }
    }

    /** Key chain aliases and which app uids may use them. */
    public static class KeyChain extends UKeyChainInterface.UKeyChainStub {
        private final Set<String> aliases = new HashSet<>();
        private final Set<String> grants = new HashSet<>();

        public synchronized void install(String alias) {
            aliases.add(alias);
        }

        public synchronized boolean isGranted(int uid, String alias) {
            return grants.contains(uid + ":" + alias);
        }

        @Override
        public synchronized int grantKeyChainAccess(int uid, String certAlias, boolean grant) {
            if (!aliases.contains(certAlias)) {
                return FAILED;
            }
            if (grant) {
                grants.add(uid + ":" + certAlias);
            } else {
                grants.remove(uid + ":" + certAlias);
            }
            return OK;
        }
    }

    /** The terminal's family (fleet) identity, as provisioned. */
    public static class Family extends FamService.Stub {
        private final String name;
        private final String path;
        private final CertInfo cert;
        private final List<GroupInfo> groups;
        private final ProfileInfo profile;

        public Family(String name, String path, CertInfo cert, List<GroupInfo> groups, ProfileInfo profile) {
            this.name = name;
            this.path = path;
            this.cert = cert;
            this.groups = groups;
            this.profile = profile;
        }

        @Override
        public int readName(EthernetConfig out) {
            if (name == null) {
                return FAILED;
            }
            out.setData(name);
            return OK;
        }

        @Override
        public int readPath(EthernetConfig out) {
            if (path == null) {
                return FAILED;
            }
            out.setData(path);
            return OK;
        }

        @Override
        public int readCertInfo(CertInfo out) {
            if (cert == null) {
                return FAILED;
            }
            out.setCertId(cert.getCertId());
            out.setCertVer(cert.getCertVer());
            out.setCertHash(cert.getCertHash());
            return OK;
        }

        @Override
        public int readGroupList(List<GroupInfo> out) {
            out.addAll(groups);
            return OK;
        }

        @Override
        public int readProfileInfo(ProfileInfo out) {
            if (profile == null) {
                out.setExist(false);
                return FAILED;
            }
            out.setId(profile.getId());
            out.setName(profile.getName());
            out.setVersion(profile.getVersion());
            out.setExist(true);
            return OK;
        }
    }
}
