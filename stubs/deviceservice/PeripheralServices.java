/*
 * Simulates a signature panel, an external scanner and a dock behind Binder interfaces, with app
 * calls and device-side events (penUp, read, attach, connect) meeting in fields guarded by each
 * object's monitor. A sign or scan request is held as one pending listener, wrapped through
 * Remote, until an event, stopScan, close or the panel's main-looper timeout clears it. The dock
 * answers version and port queries only after connect, and caches one binder for each name that
 * matches a public field value of PortNames.
 */
package deviceservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.EthernetConfig;
import com.brirara.apiservice.aidl.decodeengine.DecodeEngineCodes;
import com.brirara.apiservice.aidl.data.EthernetStatus;
import com.brirara.apiservice.aidl.dock.DockCodes;
import com.brirara.apiservice.aidl.dock.DockErrors;
import com.brirara.apiservice.aidl.dock.PortNames;
import com.brirara.apiservice.aidl.dock.UBTDock;
import com.brirara.apiservice.aidl.exscanner.CharsetKeys;
import com.brirara.apiservice.aidl.exscanner.ExScannerConstants;
import com.brirara.apiservice.aidl.exscanner.OnExScanListener;
import com.brirara.apiservice.aidl.exscanner.UExScanner;
import com.brirara.apiservice.aidl.signpanel.SignListener;
import com.brirara.apiservice.aidl.signpanel.SignPanel;
import com.brirara.apiservice.aidl.signpanel.SignPanelErrorCodes;
import com.brirara.apiservice.aidl.signpanel.SignPanelExtraKeys;
import com.brirara.apiservice.aidl.signpanel.SignPanelOption;
import com.brirara.apiservice.aidl.signpanel.SignPanelState;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-ins for the terminal device service's peripherals: the signature panel, the external
 * scanner and the Bluetooth dock. What a person does at the device (signing, scanning a code,
 * pairing the dock) comes in through the public methods that are not part of the interfaces.
 */
public class PeripheralServices {

    /** The signature panel: opened, one signature at a time, timed out by its own clock. */
    public static class Panel extends SignPanel.SignPanelStub {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Map<Integer, Integer> options = new HashMap<>();
        private int state = SignPanelState.STATE_CLOSED;
        private SignListener pending;
        private Runnable timeout;

        @Override
        public synchronized boolean open() {
            state = SignPanelState.STATE_OPENED;
            return true;
        }

        @Override
        public synchronized void close() throws RemoteException {
            state = SignPanelState.STATE_CLOSED;
            SignListener listener = finish();
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public synchronized boolean setOption(int optionCode, int value) {
            if (state != SignPanelState.STATE_OPENED || optionCode != SignPanelOption.SIGN_MODE_DEFAULT) {
                return false;
            }
            options.put(optionCode, value);
            return true;
        }

        @Override
        public synchronized boolean getInfo(int key, EthernetStatus ctrlStatus) {
            Integer value = options.get(key);
            if (value == null) {
                return false;
            }
            ctrlStatus.setData(value);
            return true;
        }

        @Override
        public synchronized void startSign(Bundle extra, SignListener listener) throws RemoteException {
            SignListener remote = SignListener.SignListenerStub.asInterface(Remote.ofListener(listener));
            if (state != SignPanelState.STATE_OPENED) {
                remote.onError(SignPanelErrorCodes.ERROR_NO_DEVICE);
                return;
            }
            if (pending != null) {
                remote.onError(SignPanelErrorCodes.ERROR_BUSY);
                return;
            }
            int seconds = extra == null ? 60 : extra.getInt(SignPanelExtraKeys.TIMEOUT, 60);
            if (seconds <= 0) {
                remote.onError(SignPanelErrorCodes.ERROR_INVALID_PARAM);
                return;
            }
            pending = remote;
            timeout = () -> {
                SignListener l = finish();
                if (l != null) {
                    try {
                        l.onTimeout();
                    } catch (RemoteException ignored) {
                    }
                }
            };
            handler.postDelayed(timeout, seconds * 1000L);
        }

        private synchronized SignListener finish() {
            SignListener listener = pending;
            pending = null;
            if (timeout != null) {
                handler.removeCallbacks(timeout);
                timeout = null;
            }
            return listener;
        }

        /** The customer signs on the panel; the pen strokes go to the app. */
        public void penUp(byte[] strokes) throws RemoteException {
            SignListener listener = finish();
            if (listener != null) {
                listener.onSigned(strokes);
            }
        }
    }

    /** The external scanner on one of its channels, decoding codes with the asked charset. */
    public static class ExScanner extends UExScanner.Stub {
        private int channel = ExScannerConstants.DEFAULT_CHANNEL;
        private final Map<Integer, Boolean> attached = new HashMap<>();
        private OnExScanListener pending;
        private Charset charset;

        /** Plugs a scanner into a channel. */
        public synchronized void attach(int channelNum) {
            attached.put(channelNum, true);
        }

        @Override
        public synchronized void startScan(Bundle param, OnExScanListener listener) throws RemoteException {
            OnExScanListener remote = OnExScanListener.Stub.asInterface(Remote.ofListener(listener));
            if (!attached.containsKey(channel)) {
                remote.onError(DecodeEngineCodes.ERROR_IO);
                return;
            }
            String name = param == null ? null : param.getString(CharsetKeys.CHARSET_NAME);
            try {
                charset = name == null ? Charset.forName("UTF-8") : Charset.forName(name);
            } catch (IllegalArgumentException e) {
                remote.onError(DecodeEngineCodes.INVALID_PARAM);
                return;
            }
            pending = remote;
        }

        @Override
        public synchronized boolean stopScan() {
            boolean scanning = pending != null;
            pending = null;
            return scanning;
        }

        @Override
        public synchronized void setChannel(int channelNum) {
            channel = channelNum;
        }

        /** The scanner on a channel reads a code. */
        public void read(int channelNum, byte[] raw) throws RemoteException {
            OnExScanListener listener;
            synchronized (this) {
                if (channelNum != channel || pending == null) {
                    return;
                }
                listener = pending;
                pending = null;
            }
            listener.onScanned(new String(raw, charset));
        }
    }

    /** The Bluetooth dock: pairing status, module versions and its ports. */
    public static class Dock extends UBTDock.Stub {
        private int status = DockCodes.STATUS_IDLE;
        private final Map<String, String> versions = new HashMap<>();
        private final Map<String, IBinder> ports = new HashMap<>();

        /** The dock is paired and connected, with these module versions ("type/module"). */
        public synchronized void connect(Map<String, String> moduleVersions) {
            status = DockCodes.STATUS_CONNECTED;
            versions.putAll(moduleVersions);
        }

        @Override
        public synchronized int getStatus(EthernetStatus outStatus) {
            outStatus.setData(status);
            return 0;
        }

        @Override
        public synchronized int getVersion(String versionType, String moduleType, EthernetConfig version) {
            if (status != DockCodes.STATUS_CONNECTED) {
                return DockErrors.ERROR_LINK_DOWN;
            }
            String value = versions.get(versionType + "/" + moduleType);
            if (value == null) {
                return DockErrors.ERROR_NOT_FOUND;
            }
            version.setData(value);
            return 0;
        }

        @Override
        public synchronized IBinder getPortBinder(String portName) {
            if (status != DockCodes.STATUS_CONNECTED || !isPort(portName)) {
                return null;
            }
            IBinder port = ports.get(portName);
            if (port == null) {
                Binder binder = new Binder();
                binder.attachInterface(null, portName);
                port = Remote.of(binder);
                ports.put(portName, port);
            }
            return port;
        }

        private static boolean isPort(String name) {
            for (Field f : PortNames.class.getFields()) {
                try {
                    if (f.get(null).equals(name)) {
                        return true;
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
            return false;
        }
    }
}
