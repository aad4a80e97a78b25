/*
 * Simulates six management services. NetworkManager connects only with a device name, one of four
 * PPP auth modes and the set user and password, then tells any previous listener it was
 * disconnected. Tms runs one task at a time on the main looper and marks a package installed when
 * the folder holds package.apk starting with PK; cancelTask unposts the pending run. Each readable
 * ParamFile delivery replaces all parameters, which count as saved only if the store is written.
 * EasyTouch keeps items sorted by show index and never replaces locked ones, and Statistics
 * returns each new or changed item once from getPendingItems.
 */
package deviceservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-ins for the terminal device service's management services: the PPP network manager,
 * TMS self-deployment tasks, the parameter file, EasyTouch, device admin and system statistics.
 */
public class ManagementServices {

    static final int OK = 0;
    static final int FAILED = -1;

    /** PPP dialling over the terminal's modem against the carrier's account. */
    public static class NetworkManager extends UNetWorkManager.UNetWorkManagerStub {
        public static final int STATUS_DISCONNECTED = 0;
        public static final int STATUS_CONNECTED = 1;
        private final String user;
        private final String password;
        private OnConnectListener link;
        private int sessions;

        public NetworkManager(String user, String password) {
            this.user = user;
            this.password = password;
        }

        @Override
        public void connect(Bundle config, OnConnectListener connectListener) throws RemoteException {
            OnConnectListener remote = OnConnectListener.OnConnectListenerStub.asInterface(Remote.ofListener(connectListener));
            if (config == null || config.getString(DialConfigKeys.DEVICE_NAME) == null) {
                remote.onError(NetworkErrorCodes.ERROR_UNKNOWN);
                return;
            }
            String auth = config.getString(DialConfigKeys.AUTH_MODE, PppAuthTypes.AUTH_CHAP);
            if (!Arrays.asList(PppAuthTypes.AUTH_CHAP, PppAuthTypes.AUTH_MSCHAP, PppAuthTypes.AUTH_MSCHAP_V2,
                PppAuthTypes.AUTH_EAP).contains(auth)
                || !user.equals(config.getString(DialConfigKeys.USER))
                || !password.equals(config.getString(DialConfigKeys.PASSWORD))) {
                remote.onError(NetworkErrorCodes.ERROR_UNKNOWN);
                return;
            }
            OnConnectListener old;
            Bundle info = new Bundle();
            synchronized (this) {
                old = link;
                link = remote;
                sessions++;
                info.putString(DialConfigKeys.DEVICE_NAME, config.getString(DialConfigKeys.DEVICE_NAME));
                info.putString(DialConfigKeys.LOCAL_ADDRESS, "10.64.0." + (1 + sessions));
                info.putString(DialConfigKeys.REMOTE_ADDRESS, "10.64.0.1");
            }
            if (old != null) {
                old.onDisconnected();
            }
            remote.onConnected(info);
        }

        @Override
        public synchronized int getStatus() {
            return link != null ? STATUS_CONNECTED : STATUS_DISCONNECTED;
        }

        /** The carrier drops the link. */
        public void hangUp() throws RemoteException {
            OnConnectListener old;
            synchronized (this) {
                old = link;
                link = null;
            }
            if (old != null) {
                old.onDisconnected();
            }
        }
    }

    /** TMS self-deployment: installs the listed packages' APKs from a folder, one task at a time. */
    public static class Tms extends TmsService.Stub {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Set<String> installed = new HashSet<>();
        private List<Bundle> results = new ArrayList<>();
        private Runnable pending;
        private OnResultListener pendingListener;

        public synchronized boolean isInstalled(String packageName) {
            return installed.contains(packageName);
        }

        private static Bundle error(String packageName, String message) {
            Bundle b = new Bundle();
            b.putString(TmsParamKeys.PACKAGE_NAMES_KEY, packageName);
            b.putString(TmsParamKeys.ERROR_MESSAGE_KEY, message);
            return b;
        }

        private static boolean isApk(File file) {
            try (InputStream in = new FileInputStream(file)) {
                return in.read() == 'P' && in.read() == 'K';
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public synchronized void startTask(Bundle param, OnResultListener resultListener) throws RemoteException {
            final OnResultListener remote = OnResultListener.Stub.asInterface(Remote.ofListener(resultListener));
            final ArrayList<String> packages = param == null ? null : param.getStringArrayList(TmsParamKeys.PACKAGE_NAMES_KEY);
            final String folder = param == null ? null : param.getString(TmsParamKeys.FILE_PATH_KEY);
            if (packages == null || folder == null || pending != null) {
                remote.onErrors(Collections.singletonList(error(null, pending != null ? "busy" : "no packages or file path")));
                return;
            }
            pendingListener = remote;
            pending = () -> {
                List<Bundle> errors = new ArrayList<>();
                synchronized (Tms.this) {
                    for (String pkg : packages) {
                        File apk = new File(folder, pkg + ".apk");
                        if (!apk.isFile()) {
                            errors.add(error(pkg, "file not found: " + apk.getName()));
                        } else if (!isApk(apk)) {
                            errors.add(error(pkg, "not an apk: " + apk.getName()));
                        } else {
                            installed.add(pkg);
                        }
                    }
                    results = errors;
                    pending = null;
                    pendingListener = null;
                }
                try {
                    if (errors.isEmpty()) {
                        remote.onSuccess();
                    } else {
                        remote.onErrors(errors);
                    }
                } catch (RemoteException ignored) {
                }
            };
            handler.post(pending);
        }

        @Override
        public void cancelTask(Bundle param, OnResultListener resultListener) throws RemoteException {
            OnResultListener remote = OnResultListener.Stub.asInterface(Remote.ofListener(resultListener));
            OnResultListener cancelled;
            synchronized (this) {
                if (pending == null) {
                    remote.onErrors(Collections.singletonList(error(null, "no task")));
                    return;
                }
                handler.removeCallbacks(pending);
                cancelled = pendingListener;
                pending = null;
                pendingListener = null;
                results = Collections.singletonList(error(null, "cancelled"));
            }
            cancelled.onErrors(results);
            remote.onSuccess();
        }

        @Override
        public synchronized List<Bundle> getResultList() {
            return new ArrayList<>(results);
        }
    }

    /** The terminal's parameter file, delivered by the TMS and kept in the service's store. */
    public static class ParamFile extends IParamFile.ParamFileStub {
        private final File store;
        private final Properties params = new Properties();
        private boolean loaded;
        private boolean saved;

        public ParamFile(File store) {
            this.store = store;
        }

        /** The TMS delivers a parameter file (key=value lines). */
        public synchronized void deliver(File paramFile) throws IOException {
            Properties read = new Properties();
            try (InputStream in = new FileInputStream(paramFile)) {
                read.load(in);
            }
            params.clear();
            params.putAll(read);
            loaded = true;
            saved = false;
            try (OutputStream out = new FileOutputStream(store)) {
                params.store(out, null);
                saved = true;
            } catch (IOException ignored) {
            }
        }

        @Override
        public synchronized boolean isParamFileLoaded() {
            return loaded;
        }

        @Override
        public synchronized boolean isParamFileSaved() {
            return saved;
        }

        @Override
        public synchronized boolean getBoolean(String paramName, boolean defaultValue) {
            String value = params.getProperty(paramName);
            if (value == null) {
                return defaultValue;
            }
            return value.equalsIgnoreCase("true") || value.equals("1");
        }

        @Override
        public synchronized String getString(String paramName, String defaultValue) {
            return params.getProperty(paramName, defaultValue);
        }
    }

    /** The EasyTouch floating menu: its items in show order, locked ones kept. */
    public static class EasyTouch extends IEasyTouch.Stub {
        private final List<EasyTouchItem> items = new ArrayList<>();
        private boolean enabled;
        private boolean slidingEnabled;

        private int indexOf(EasyTouchItem info) {
            for (int i = 0; i < items.size(); i++) {
                EasyTouchItem it = items.get(i);
                if (it.getPackageName().equals(info.getPackageName()) && it.getClassName().equals(info.getClassName())) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public synchronized int addOrReplaceItem(EasyTouchItem info, boolean replace) {
            if (info == null || info.getPackageName() == null || info.getClassName() == null) {
                return FAILED;
            }
            int at = indexOf(info);
            if (at >= 0) {
                if (!replace || items.get(at).isLocked()) {
                    return FAILED;
                }
                items.remove(at);
            }
            items.add(info);
            items.sort((a, b) -> Integer.compare(a.getShowIndex(), b.getShowIndex()));
            return OK;
        }

        @Override
        public int addItem(EasyTouchItem info) {
            return addOrReplaceItem(info, false);
        }

        @Override
        public synchronized int getItems(List<EasyTouchItem> out) {
            out.addAll(items);
            return OK;
        }

        @Override
        public synchronized int setItems(List<EasyTouchItem> newItems) {
            if (newItems == null) {
                return FAILED;
            }
            List<EasyTouchItem> locked = new ArrayList<>();
            for (EasyTouchItem it : items) {
                if (it.isLocked()) {
                    locked.add(it);
                }
            }
            items.clear();
            items.addAll(locked);
            for (EasyTouchItem it : newItems) {
                if (indexOf(it) < 0) {
                    items.add(it);
                }
            }
            items.sort((a, b) -> Integer.compare(a.getShowIndex(), b.getShowIndex()));
            return OK;
        }

        @Override
        public synchronized int setEnabled(boolean enabled) {
            this.enabled = enabled;
            return OK;
        }

        @Override
        public synchronized int setSlidingEnabled(boolean enabled) {
            if (!this.enabled) {
                return FAILED;
            }
            slidingEnabled = enabled;
            return OK;
        }

        public synchronized boolean isSlidingEnabled() {
            return slidingEnabled;
        }
    }

    /** Enables and disables the terminal's hardware functions named in DeviceAdminCodes. */
    public static class Admin extends DeviceAdmin.DeviceAdminStub {
        private final Map<Integer, Boolean> enabled = new HashMap<>();

        public Admin() {
            for (Field f : DeviceAdminCodes.class.getFields()) {
                try {
                    enabled.put(f.getInt(null), true);
                } catch (IllegalAccessException ignored) {
                }
            }
        }

        @Override
        public synchronized int setFunctionEnabled(int funcName, boolean isEnabled) {
            if (!enabled.containsKey(funcName)) {
                return FAILED;
            }
            enabled.put(funcName, isEnabled);
            return OK;
        }

        @Override
        public synchronized int queryFunction(int funcName, EthernetInfo deviceInfo) {
            Boolean value = enabled.get(funcName);
            if (value == null) {
                return FAILED;
            }
            deviceInfo.setData(value);
            return OK;
        }
    }

    /** The terminal's statistics counters, by tag and factor; pending until read once. */
    public static class Statistics extends StatisticsService.Stub {
        static final int RECENT = 5;
        private final List<StatisticItem> items = new ArrayList<>();
        private final List<StatisticItem> pending = new ArrayList<>();

        /** The system counts something. */
        public synchronized void record(int tagNo, int factorNo, String name, String value) {
            StatisticItem item = find(tagNo, factorNo);
            if (item == null) {
                item = new StatisticItem();
                item.setTagNo(tagNo);
                item.setFactorNo(factorNo);
                item.setName(name);
                item.setDisplayName(name);
            } else {
                items.remove(item);
                pending.remove(item);
            }
            item.setValue(value);
            items.add(item);
            pending.add(item);
        }

        private StatisticItem find(int tagNo, int factorNo) {
            for (StatisticItem it : items) {
                if (it.getTagNo() == tagNo && it.getFactorNo() == factorNo) {
                    return it;
                }
            }
            return null;
        }

        @Override
        public synchronized List<StatisticItem> getAllItems() {
            return new ArrayList<>(items);
        }

        @Override
        public synchronized List<StatisticItem> getRecentItems() {
            return new ArrayList<>(items.subList(Math.max(0, items.size() - RECENT), items.size()));
        }

        @Override
        public synchronized List<StatisticItem> getPendingItems() {
            List<StatisticItem> out = new ArrayList<>(pending);
            pending.clear();
            return out;
        }

        @Override
        public synchronized StatisticItem getItem(int tagNo, int factorNo) {
            return find(tagNo, factorNo);
        }
    }
}
