package com.mf.mpos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import com.dorvafen.comm.MessageComm;
import com.dorvafen.usb.UsbHidDevice;
import com.mf.audio.decode.NativeAudioDecode;
import com.mf.mpos.message.comm.CommUsbHid;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import mfreader.AudioLine;
import mfreader.MfReader;

/** Test plumbing: joins the reader stand-in to the channel the driver opened (Bluetooth, BLE, USB-HID, audio). */
public class ReaderLink {
    public static final String MAC = "00:11:22:33:44:55";

    public static void enableBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Connects the driver to the reader over Bluetooth, as the facades do, and attaches the reader. */
    public static MfReader connect(MfReader reader) throws Exception {
        enableBluetooth();
        Controler.Init(RuntimeEnvironment.getApplication(), CommEnum.CONNECTMODE.BLUETOOTH);
        org.junit.Assert.assertTrue(Controler.connectPos(MAC).bConnected);
        return attach(reader);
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

    /** BLE: the reader serves the GATT connection that the driver opens to MAC. */
    public static void plugBle(final MfReader reader) {
        enableBluetooth();
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt g = shadowOf(gatt);
            BluetoothGattService service = MfReader.gattService();
            g.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                g.allowCharacteristicNotification(c);
            }
            g.setGattCallback(reader.attachGatt(gatt, service, g.getGattCallback()));
            g.notifyConnection(MAC);
        });
    }

    /** USB-HID: the reader attached (vendor 5552, product 42240), one interface, interrupt IN and OUT. */
    public static void plugUsb() {
        UsbInterface hid = new UsbInterface(0, 0, "HID", UsbConstants.USB_CLASS_HID, 0, 0);
        hid.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1)});
        UsbConfiguration config = new UsbConfiguration(1, "reader", 0x80, 50);
        config.setInterfaces(new Parcelable[]{hid});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 5552, 42240, 0, 0, 0, "MF", "M60 reader", "1.0",
                new UsbConfiguration[]{config}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
    }

    /** Attaches the reader to the USB connection that the driver opened. */
    public static void attachUsb(MfReader reader) throws Exception {
        Field f = UsbHidDevice.class.getDeclaredField("connection");
        f.setAccessible(true);
        ShadowUsbDeviceConnection c = shadowOf((UsbDeviceConnection) f.get(CommUsbHid.getDevice()));
        reader.attachHid(c.getOutgoingDataStream(), c::writeIncomingData);
    }

    static MfReader jack;

    /** Audio: the reader in the jack; needs @Config(shadows = {Speaker.class, AudioDecodeLib.class}). */
    public static void plugAudio(final MfReader reader) {
        jack = reader;
        reader.attachJack();
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                return reader.say(audioData, offset, size);
            }
        });
    }

    /** What the driver plays on AudioTrack reaches the reader in the jack. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            jack.hear(data, offset, size);
            return size;
        }
    }

    /** NativeAudioDecode's native methods, bound to the libAudioDecode stand-in. */
    @Implements(NativeAudioDecode.class)
    public static class AudioDecodeLib {
        @Implementation
        protected static void __staticInitializer__() {
            // no System.loadLibrary: the stand-in is Java
        }

        @Implementation
        protected static void lib_ver(byte[] out) {
            AudioLine.lib_ver(out);
        }

        @Implementation
        protected static void decode_mode_init(int mode, int bps) {
            AudioLine.decode_mode_init(mode, bps);
        }

        @Implementation
        protected static int decode_mode_proc(int mode, short[] data, int dsize, byte[] out, int[] outSize) {
            return AudioLine.decode_mode_proc(mode, data, dsize, out, outSize);
        }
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
