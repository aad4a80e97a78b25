package com.mf.mpos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.robolectric.RuntimeEnvironment;

import com.dorvafen.comm.MessageComm;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import mfreader.MfReader;

/** Test plumbing: joins the reader stand-in to the Bluetooth socket the driver opened. */
public class ReaderLink {
    public static final String MAC = "00:11:22:33:44:55";

    public static void enableBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Attaches the reader to the socket of the connected Bluetooth channel. */
    public static MfReader attach(MfReader reader) throws Exception {
        ShadowBluetoothSocket s = shadowOf((BluetoothSocket) socket());
        reader.attach(s.getOutputStreamSink(), s.getInputStreamFeeder());
        return reader;
    }

    /** Attaches the reader as soon as the driver has connected a new Bluetooth socket. */
    public static void attachWhenConnected(final MfReader reader) throws Exception {
        final Object before = socket();
        new Thread(() -> {
            try {
                while (socket() == null || socket() == before) {
                    Thread.sleep(5);
                }
                attach(reader);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }

    static Object socket() throws Exception {
        Field comm = MessageComm.class.getDeclaredField("bluetoothComm");
        comm.setAccessible(true);
        Object channel = comm.get(null);
        Field socket = channel.getClass().getDeclaredField("socket");
        socket.setAccessible(true);
        return socket.get(channel);
    }

    /** Waits (running the main looper) until the callback has set the reference. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ref.get();
    }

    /** Waits (running the main looper) until the callbacks have put key into the map. */
    public static Object await(java.util.Map<String, Object> events, String key) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!events.containsKey(key) && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return events.get(key);
    }

    /** Waits (running the main looper) until the recorder has seen the callback. */
    public static Object[] awaitCall(java.util.Map<String, Object[]> calls, String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!calls.containsKey(name) && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return calls.get(name);
    }

    /** A listener of the given interface that records each callback's arguments by its name. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, final java.util.Map<String, Object[]> calls) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
                    }
                    calls.put(method.getName(), args == null ? new Object[0] : args);
                    return null;
                });
    }

    /** An IC card with the EMV data an online sale needs. */
    public static MfReader.Card icCard() {
        MfReader.Card c = new MfReader.Card();
        c.type = 2;
        c.pan = "6222021234567890123";
        c.expiry = "2812";
        c.emv.put("9F26", "1122334455667788");
        c.emv.put("9F27", "80");
        c.emv.put("9F36", "0012");
        c.emv.put("95", "0000000000");
        return c;
    }

    public static MfReader.Card magCard() {
        MfReader.Card c = new MfReader.Card();
        c.pan = "6222021234567890123";
        c.expiry = "2812";
        return c;
    }
}
