/*
 * Implements DeviceDriver for the K21 processor in three layers. K21Connection turns each command
 * code and payload into a framed, sequence-numbered message on K21Device, and strips answers back
 * down to their fields. K21ReaderDevice shares one DeviceContext over that connection with every
 * module it creates and caches, and Commands sends device-level requests through the same context.
 * connect must run first because it opens K21Device, and destroy closes it and reports the close
 * to the listener given to connect.
 */
package com.newland.me;

import android.content.Context;
import android.os.Handler;

import com.newland.k21.CommandResult;
import com.newland.k21.K21Device;
import com.newland.k21.ResultCode;
import com.newland.k21.ResultListener;
import com.newland.me.a.frame.DeviceInfoResponse;
import com.newland.me.buzzer.BuzzerImpl;
import com.newland.me.cardreader.K21CardReaderImpl;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceConnection;
import com.newland.mtypex.DeviceContext;
import com.newland.me.storage.StorageModule;
import com.newland.me.keyboard.KeyBoardModule;
import com.newland.me.pin.PinPadModule;
import com.newland.me.lcd.LcdModule;
import com.newland.me.printer.NlPrinter;
import com.newland.me.swiper.K21SwiperModule;
import com.newland.me.rfcard3.RFCardModuleImpl;
import com.newland.me.security.K21SecurityModuleImpl;
import com.newland.me.fileio.FileIoModule;
import com.newland.me.barcode.BarcodeScannerManagerImpl;
import com.newland.me.iccard.ICCardReaderModule;
import com.newland.me.light.IndicatorLightModule;
import com.newland.me.pinpad.ExternalPinpadModule;
import com.newland.me.rfcard2.SerialRfCardModule;
import com.newland.me.serial.AndroidSerialModule;
import com.newland.me.signature.SerialSignatureModule;
import com.newland.me.emv.module.ContactEmvModule;
import com.newland.me.emv.module.ContactlessEmvModule;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Driver of the K21 secure processor of Newland's Android terminals: commands go as K21 frames
 * (02, length in 4 BCD digits, command code, 2F, sequence byte, fields, 03, XOR of the bytes from
 * the length to the 03) over K21Device; answers come back the same way with a two-character
 * response code before their fields.
 */
public class K21Driver implements DeviceDriver {

    /**
     * Opens the K21Device instance for the context before wrapping it, so an exception from open
     * leaves no device. The listener is kept only for the close event sent by destroy.
     */
    @Override
    public Device connect(Context context, DeviceConnParams params, DeviceEventListener listener) throws Exception {
        K21Device k21 = K21Device.getInstance(context);
        k21.open();
        return new K21ReaderDevice(new K21Connection(k21), listener, context);
    }

    /**
     * Reports version 1.0, split across the two getters.
     */
    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    /**
     * Builds one outgoing frame. len counts the code, the 2F byte, the sequence byte and the
     * payload, so a 2-byte code with a 3-byte payload gives 7, and the whole frame is len + 5
     * bytes.
     */
    static byte[] frame(byte[] code, int seq, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = code.length + 2 + payload.length;
        out.write(0x02);
        // Packs len as four BCD digits, two per byte: 1234 gives 0x12 0x34 and 7 gives 0x00 0x07.
        // Lengths must stay below 10000 to fit.
        out.write(((len / 1000) << 4) | ((len / 100) % 10));
        out.write((((len / 10) % 10) << 4) | (len % 10));
        out.write(code, 0, code.length);
        out.write(0x2F);
        out.write(seq);
        out.write(payload, 0, payload.length);
        out.write(0x03);
        byte[] f = out.toByteArray();
        byte lrc = 0;
        // The check byte XORs every byte after the leading 02 up to and including the 03, so the
        // 02 itself is left out.
        for (int i = 1; i < f.length; i++) {
            lrc ^= f[i];
        }
        // f is a snapshot taken before the check byte, so the second toByteArray is the one that
        // includes it.
        out.write(lrc);
        return out.toByteArray();
    }

    /** The fields of an answer frame: what follows the sequence byte, up to the 03. */
    static byte[] body(byte[] frame) {
        // The fixed offsets fit a two-byte code. Seven leading bytes (02, two length bytes, code,
        // 2F, sequence) and the trailing 03 and check byte are dropped, so a 20-byte frame gives
        // 11 bytes. A frame shorter than 9 bytes throws NegativeArraySizeException.
        byte[] b = new byte[frame.length - 9];
        System.arraycopy(frame, 7, b, 0, b.length);
        return b;
    }

    /**
     * Adapts K21Device to DeviceConnection. Every exchange or post wraps its code and payload with
     * frame and a new sequence number.
     */
    static final class K21Connection implements DeviceConnection {
        private final K21Device k21;
        /**
         * Last sequence number used, shared by exchange and post. It starts at 0, so the first
         * frame carries 1.
         */
        private int seq = 0;

        K21Connection(K21Device k21) {
            this.k21 = k21;
        }

        @Override
        public byte[] exchange(byte[] code, byte[] payload, long timeout, TimeUnit unit,
                               final InterimListener interim) throws Exception {
            // Masked to one byte, so after 255 the next frame carries 0.
            seq = (seq + 1) & 0xFF;
            CommandResult r = k21.sendCommand(new com.newland.k21.Command(frame(code, seq, payload)), timeout, unit,
                    new ResultListener() {
                        @Override
                        public void onResult(CommandResult result) {
                            // Results handed to this listener reach interim as bodies, and are
                            // dropped when there is no interim. Only the returned result decides
                            // the outcome below.
                            if (interim != null) {
                                interim.onInterim(body(result.getData()));
                            }
                        }
                    });
            // A cancel on the terminal returns null instead of throwing, so callers must treat
            // null as cancelled.
            if (r.getResultCode() == ResultCode.USER_CANCEL) {
                return null;
            }
            if (r.getResultCode() != ResultCode.SUCCESS) {
                // Uses the error's message when there is one, and otherwise the text of the result
                // code. The exact text "Time out!" becomes a TimeoutException so timeouts can be
                // told apart. Any other failure becomes a DeviceRTException with code -1.
                String msg = r.getError() == null ? String.valueOf(r.getResultCode()) : r.getError().getMessage();
                if ("Time out!".equals(msg)) {
                    throw new TimeoutException(msg);
                }
                throw new DeviceRTException(-1, "K21 " + r.getResultCode() + ": " + msg);
            }
            return body(r.getData());
        }

        @Override
        public void post(byte[] code, byte[] payload) throws Exception {
            // Advances the same counter as exchange, so sequence numbers stay distinct across
            // both.
            seq = (seq + 1) & 0xFF;
            k21.post(new com.newland.k21.Command(frame(code, seq, payload)));
        }

        @Override
        public void cancel() {
            k21.cancel();
        }

        @Override
        public void close() {
            k21.close();
        }

        @Override
        public boolean isOpen() {
            return k21.isConnected();
        }
    }

    /** The terminal's reader: its modules, made on first use. */
    static final class K21ReaderDevice implements Device {
        /**
         * One context binds this device to its connection and is handed to every module, so all
         * modules talk over the same K21Connection.
         */
        private final DeviceContext dc;
        private final DeviceEventListener listener;
        /**
         * Caches standard modules by type so each is built once per device. Access is guarded by
         * the synchronized getters.
         */
        private final Map<ModuleType, Module> modules = new HashMap<ModuleType, Module>();
        private final Context context;
        /**
         * The same kind of cache for ex-modules, keyed by the name passed to getExModule.
         */
        private final Map<String, Module> exModules = new HashMap<String, Module>();

        K21ReaderDevice(K21Connection connection, DeviceEventListener listener, Context context) {
            this.dc = new DeviceContext(this, connection);
            this.listener = listener;
            this.context = context;
        }

        @Override
        public DeviceInfo getDeviceInfo() {
            // Sends a device-information request with a one-byte zero payload through a Commands
            // module made for this call, then casts the answer. The cast throws if send returns
            // any other type.
            DeviceInfoResponse.DeviceInfoData data = (DeviceInfoResponse.DeviceInfoData)
                    new Commands(dc).send(new DeviceInfoResponse(new byte[1]));
            return data.buildDeviceInfo();
        }

        /**
         * Synchronized so concurrent callers get the same instance. A type that create rejects
         * returns null and is not cached, so it is tried again on every call.
         */
        @Override
        public synchronized Module getStandardModule(ModuleType type) {
            Module m = modules.get(type);
            if (m == null) {
                m = create(type);
                if (m != null) {
                    modules.put(type, m);
                }
            }
            return m;
        }

        /**
         * Maps each type to its module over the shared context. The types handled here must match
         * the list in getSupportStandardModule.
         */
        private Module create(ModuleType type) {
            switch (type) {
                case COMMON_BUZZER:
                    return new BuzzerImpl(dc);
                case COMMON_CARDREADER:
                    return new K21CardReaderImpl(dc);
                case COMMON_STORAGE:
                    return new StorageModule(dc);
                case COMMON_KEYBOARD:
                    return new KeyBoardModule(dc);
                case COMMON_PININPUT:
                    return new PinPadModule(dc, context);
                case COMMON_LCD:
                    return new LcdModule(dc);
                case COMMON_PRINTER:
                    return new NlPrinter(dc);
                case COMMON_SWIPER:
                    return new K21SwiperModule(dc);
                case COMMON_ICCARDREADER:
                    return new ICCardReaderModule(dc);
                case COMMON_INDICATOR_LIGHT:
                    return new IndicatorLightModule(dc);
                case COMMON_EMV:
                    return new ContactEmvModule(dc);
                case COMMON_QPBOC:
                    return new ContactlessEmvModule(dc);
                case COMMON_RFCARDREADER:
                    return new RFCardModuleImpl(dc);
                case COMMON_SECURITY:
                    return new K21SecurityModuleImpl(dc);
                case COMMON_FILEIO:
                    return new FileIoModule(dc, dc);
                case COMMON_BARCODESCANNER:
                    return new BarcodeScannerManagerImpl(dc);
                default:
                    return null;
            }
        }

        /**
         * The peripherals at the terminal's ports, by the names their modules give: the external
         * PIN pad by its module type (EXTERNAL_PININPUT), the serial RF card reader, the signature
         * pad and the USB serial port by their ex-module types.
         */
        @Override
        public synchronized Module getExModule(String type) {
            // Unknown names return null before reaching the cache, so only the four known
            // ex-modules are ever stored.
            Module m = exModules.get(type);
            if (m == null) {
                switch (type) {
                    case "EXTERNAL_PININPUT":
                        m = new ExternalPinpadModule(dc, context);
                        break;
                    case "RFCARD":
                        m = new SerialRfCardModule(dc, context);
                        break;
                    case "SIGNATURE":
                        m = new SerialSignatureModule(dc, context);
                        break;
                    case "USB_SERIAL":
                        m = new AndroidSerialModule(dc, context);
                        break;
                    default:
                        return null;
                }
                exModules.put(type, m);
            }
            return m;
        }

        /**
         * Lists exactly the types that create builds. Changing one without the other would
         * advertise a type create can't build, or hide one it can.
         */
        @Override
        public ModuleType[] getSupportStandardModule() {
            return new ModuleType[]{ModuleType.COMMON_BUZZER, ModuleType.COMMON_CARDREADER,
                    ModuleType.COMMON_STORAGE, ModuleType.COMMON_KEYBOARD,
                    ModuleType.COMMON_PININPUT, ModuleType.COMMON_LCD, ModuleType.COMMON_PRINTER,
                    ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARDREADER, ModuleType.COMMON_INDICATOR_LIGHT,
                    ModuleType.COMMON_EMV, ModuleType.COMMON_QPBOC, ModuleType.COMMON_RFCARDREADER,
                    ModuleType.COMMON_SECURITY, ModuleType.COMMON_FILEIO, ModuleType.COMMON_BARCODESCANNER};
        }

        @Override
        public boolean isAlive() {
            // Alive means the K21Device behind the connection reports itself as connected.
            return dc.getConnection().isOpen();
        }

        @Override
        public void destroy() {
            // The connection is closed first. Then a ConnectionCloseEvent goes to the listener
            // from connect, together with that listener's own UI handler. With no listener, the
            // close is silent.
            dc.getConnection().close();
            if (listener != null) {
                Handler h = listener.getUIHandler();
                listener.onEvent(new ConnectionCloseEvent(true, null), h);
            }
        }
    }

    /** Runs the device-level commands (information) outside any module. */
    static final class Commands extends BaseModule {
        Commands(DeviceContext dc) {
            super(dc);
        }

        /**
         * Reports itself as neither a standard module nor an ex-module. It exists only to reach
         * BaseModule's send from the device, as getDeviceInfo does.
         */
        @Override
        public boolean isStandardModule() {
            return false;
        }

        @Override
        public ModuleType getStandardModuleType() {
            return null;
        }

        @Override
        public String getExModuleType() {
            return null;
        }
    }
}
