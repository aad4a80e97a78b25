/*
 * Reaches each peripheral of the terminal through DeviceManagerImpl with the K21 driver, fetching
 * it from the connected Device by ex-module name. setUp wraps the fixture context so that the
 * uart3 and AnalogSerial system services come back as managers over the rs232 and usb fields.
 * Tests fill those fields with a peripheral before they fetch the module. The PIN pad tests load
 * keys in a chain, transport key over main key over working keys, and check results against
 * PinPad's own cipher helpers. The SP10 tests check where the working key is kept, that it stays
 * out of the log, and how encryption results come back.
 */
package com.newland.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.newland.AnalogSerialManager;
import android.newland.NLUART3Manager;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.me.pinpad.ExternalPinpadModule;
import com.newland.mtype.Device;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalrfcard.ExternalRFCard;
import com.newland.mtype.module.common.externalsignature.ExternalSignature;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.serialport.SerialModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import newlanddevice.ContactlessCard;
import newlanddevice.ExternalPinPad;
import newlanddevice.K21Terminal;
import newlanddevice.PinPad;
import newlanddevice.SerialPeripheral;
import newlanddevice.SerialRfReader;
import newlanddevice.SignaturePad;

/** The peripherals at the terminal's ports, each got from the K21 device by its ex-module name. */
@RunWith(RobolectricTestRunner.class)
public class ExModulesTest {
    private final K21Terminal terminal = new K21Terminal();
    private SerialPeripheral rs232;
    private SerialPeripheral usb;
    private Device device;

    @Before
    public void setUp() throws Exception {
        // A new manager is built on every service request from the field's current value, so a
        // peripheral assigned after setUp is still seen if it is set before the module asks for
        // the service.
        Context ctx = new ContextWrapper(K21Fixture.context(terminal)) {
            @Override
            public Object getSystemService(String name) {
                if ("uart3_service".equals(name)) {
                    return new NLUART3Manager(rs232);
                }
                return "AnalogSerial_service".equals(name) ? new AnalogSerialManager(usb) : super.getSystemService(name);
            }
        };
        // The driver is named by its class name; init, connect and then getDevice run before any
        // module is fetched.
        DeviceManagerImpl.getInstance().init(ctx, "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        device = DeviceManagerImpl.getInstance().getDevice();
    }

    @After
    public void tearDown() {
        // Destroying the shared manager lets the next test's setUp init and connect it again.
        DeviceManagerImpl.getInstance().destroy();
    }

    @Test
    public void takesAPinOnTheExternalPad() throws Exception {
        // The pad is built over the terminal fixture and is used later to press keys.
        ExternalPinPad pad = new ExternalPinPad(terminal);
        byte[] mainKey = PinPad.hex("1111111111111111AAAAAAAAAAAAAAAA");
        byte[] pinKey = PinPad.hex("2222222222222222BBBBBBBBBBBBBBBB");
        byte[] macKey = PinPad.hex("3333333333333333CCCCCCCCCCCCCCCC");
        ExternalPinInput pinpad = (ExternalPinInput) device.getExModule("EXTERNAL_PININPUT");
        // loadMainKey gets the main key encrypted under the transport key and must return its
        // check value, the main key encrypting eight zero bytes.
        assertArrayEquals(PinPad.tdes(Cipher.ENCRYPT_MODE, mainKey, new byte[8]),
                pinpad.loadMainKey(1, PinPad.tdes(Cipher.ENCRYPT_MODE, ExternalPinPad.TRANSPORT_KEY, mainKey)));
        // Working keys go in encrypted under main key 1: the PIN key as key 2, the MAC key as key
        // 3.
        pinpad.loadWorkingKey(WorkingKeyType.PININPUT, 1, 2, PinPad.tdes(Cipher.ENCRYPT_MODE, mainKey, pinKey));
        pinpad.loadWorkingKey(WorkingKeyType.MAC, 1, 3, PinPad.tdes(Cipher.ENCRYPT_MODE, mainKey, macKey));

        // Events may arrive on another thread, so each add is locked. The latch is released by the
        // first event that is no longer processing, which tells the test the input has ended.
        final List<PinInputEvent> events = new ArrayList<PinInputEvent>();
        final CountDownLatch done = new CountDownLatch(1);
        pinpad.startExternalPinInput(new WorkingKey(2), KeyManageType.MKSK, AccountInputType.USE_ACCOUNT,
                "6228480402564890018", 4, new byte[]{4, 5, 6}, false, 30, TimeUnit.SECONDS, 6,
                new DeviceEventListener<PinInputEvent>() {
                    @Override
                    public void onEvent(PinInputEvent event, Handler handler) {
                        synchronized (events) {
                            events.add(event);
                        }
                        if (!event.isProcessing()) {
                            done.countDown();
                        }
                    }

                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }
                });
        // b is a backspace: 1, 2, backspace, 3, 4 and enter leave the PIN 134. The third event is
        // therefore BACKSPACE and the final length is 3.
        pad.pressKeys("12b34\n");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        PinInputEvent pin = events.get(events.size() - 1);
        assertEquals(PinInputEvent.NotifyStep.BACKSPACE, events.get(2).getNotifyStep());
        assertEquals(3, pin.getInputLen());
        // The encrypted PIN must decrypt under the PIN key to the PIN block built from 134 and the
        // card number.
        assertArrayEquals(PinPad.pinBlock("134", "6228480402564890018"),
                PinPad.tdes(Cipher.DECRYPT_MODE, pinKey, pin.getEncrypPin()));
        byte[] data = "0200 6228480402564890018 000000010000".getBytes();
        // The MAC from key 3 must equal an X9.19 MAC computed locally with the MAC key over the
        // same bytes.
        assertArrayEquals(PinPad.x919(macKey, data), pinpad.calcMac(MacAlgorithm.MAC_X919, new WorkingKey(3), data, 1));
    }

    @Test
    public void encryptsCbcOnThePp60WithTheGivenVector() throws Exception {
        // The pad object is not kept; only its construction over the terminal is needed here.
        new ExternalPinPad(terminal);
        byte[] mainKey = PinPad.hex("1111111111111111AAAAAAAAAAAAAAAA");
        byte[] dataKey = PinPad.hex("4444444444444444DDDDDDDDDDDDDDDD");
        ExternalPinInput pinpad = (ExternalPinInput) device.getExModule("EXTERNAL_PININPUT");
        pinpad.loadMainKey(1, PinPad.tdes(Cipher.ENCRYPT_MODE, ExternalPinPad.TRANSPORT_KEY, mainKey));
        pinpad.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 1, 4, PinPad.tdes(Cipher.ENCRYPT_MODE, mainKey, dataKey));
        byte[] iv = PinPad.hex("0102030405060708");
        // zero data: the CBC block is the vector encrypted under the data key
        assertArrayEquals(PinPad.tdes(Cipher.ENCRYPT_MODE, dataKey, iv), pinpad.encrypt(new EncryptAlgorithm(
                EncryptAlgorithm.KeyMode.CBC, EncryptAlgorithm.ManufacturerAlgorithm.STANDARD), new WorkingKey(4), new byte[8], iv, 1));
    }

    @Test
    public void keepsTheSp10WorkingKeyInAFolderOnlyTheAppWrites() throws Exception {
        ExternalPinInput pinpad = (ExternalPinInput) device.getExModule("EXTERNAL_PININPUT");
        pinpad.setPinpadType(ExternalPinpadType.SP10);
        pinpad.loadWorkingKey(WorkingKeyType.PININPUT, 1, 0, PinPad.hex("2222222222222222BBBBBBBBBBBBBBBB"));
        Context app = K21Fixture.context(terminal);
        // The key file is expected as the package name plus .properties in the app's private
        // ParameterFile folder, and that folder must not be writable by others.
        File dir = app.getDir("ParameterFile", Context.MODE_PRIVATE);
        assertTrue(new File(dir, app.getPackageName() + ".properties").exists());
        assertFalse(Files.getPosixFilePermissions(dir.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void keepsTheSp10WorkingKeyOutOfTheLog() {
        ExternalPinInput pinpad = (ExternalPinInput) device.getExModule("EXTERNAL_PININPUT");
        pinpad.setPinpadType(ExternalPinpadType.SP10);
        pinpad.loadWorkingKey(WorkingKeyType.PININPUT, 1, 0, PinPad.hex("2222222222222222BBBBBBBBBBBBBBBB"));
        // Each message is upper-cased before the search, so the key is caught whether it was
        // logged in upper or lower hex.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.toUpperCase().contains("2222222222222222BBBBBBBBBBBBBBBB"));
        }
    }

    @Test
    public void activatesAndLoadsTheSp10WorkingKeyAgainAfterAFailedCommand() {
        ExternalPinpadModule pinpad = (ExternalPinpadModule) device.getExModule("EXTERNAL_PININPUT");
        pinpad.setPinpadType(ExternalPinpadType.SP10);
        // Two activations, then two loads: each call, including the one after a failure, must
        // return false or throw a RuntimeException, never report success.
        for (int i = 0; i < 4; i++) {
            try {
                assertFalse(i < 2 ? pinpad.activateWorkingKey(0x31, 1, 0)
                        : pinpad.loadWorkingKeyBytes(0x31, 1, 0, new byte[16], WorkingKeyType.PININPUT));
            } catch (RuntimeException e) {
                // the command failed: the pad got nothing
            }
        }
    }

    @Test
    public void encryptsEverySm4BlockOnTheSp10() {
        // 24 bytes pad to two 16-byte SM4 blocks, so the expected answer is the data followed by
        // eight zero bytes.
        byte[] data = "0123456789ABCDEF01234567".getBytes();
        // the pad's block cipher stands in as the identity: the answer is the data padded to 16-byte blocks
        assertArrayEquals(Arrays.copyOf(data, 32), sp10Pad(false).encrypt(new EncryptAlgorithm(EncryptAlgorithm.KeyMode.ECB,
                EncryptAlgorithm.ManufacturerAlgorithm.SM4), new WorkingKey(4), data, null, 1));
    }

    @Test
    public void givesNoTrackWhenTheSp10CannotEncryptIt() {
        // With the block encryption failing, the module must give null for the track.
        assertNull(sp10Pad(true).calculateTrackData(new WorkingKey(4), "6228480402564890018D2512101000000".getBytes(), 1,
                SupportMSDAlgorithm.getMSDAlgorithm("BY_UNIONPAY_MODEL")));
    }

    /** An SP10 pad whose block encryption under the data key gives the block back, or fails. */
    private ExternalPinpadModule sp10Pad(final boolean fails) {
        // Built directly over the app context rather than fetched from the device, with
        // encryptWithWorkKey overridden so no pad is reached.
        ExternalPinpadModule pad = new ExternalPinpadModule(null, K21Fixture.context(terminal)) {
            @Override
            public byte[] encryptWithWorkKey(int algorithm, int keyGroup, int mainKeyIndex, byte[] data) {
                return fails ? null : data;
            }
        };
        pad.setPinpadType(ExternalPinpadType.SP10);
        return pad;
    }

    @Test
    public void readsACardOnTheSerialRfReader() {
        SerialRfReader reader = new SerialRfReader();
        // The reader is set at rs232 before the module is fetched, so the uart3 manager wraps it.
        rs232 = reader;
        reader.tap(new ContactlessCard());
        ExternalRFCard rf = (ExternalRFCard) device.getExModule("RFCARD");
        assertTrue(rf.powerOn(new byte[]{0, 5}));
        // A SELECT by name for 2PAY.SYS.DDF01: header 00A404000E, where 0x0E is the 14-byte name
        // length, then the name, then a zero Le.
        byte[] select = K21Terminal.concat(PinPad.hex("00A404000E"), "2PAY.SYS.DDF01".getBytes(), new byte[]{0});
        byte[] fci = rf.communicate(select);
        // The answer must end in status 9000 and list an AID entry, tag 4F of length 8.
        assertEquals("9000", K21Terminal.hex(Arrays.copyOfRange(fci, fci.length - 2, fci.length)));
        assertTrue(K21Terminal.hex(fci).contains("4F08A000000333010101"));
        assertTrue(rf.powerOff());
    }

    @Test
    public void takesASignatureOnThePad() {
        SignaturePad pad = new SignaturePad();
        rs232 = pad;
        ExternalSignature signature = (ExternalSignature) device.getExModule("SIGNATURE");
        assertTrue(signature.handShake());
        // Each coordinate comes back as two big-endian bytes: 10, 20, 300 and 40 become 000A,
        // 0014, 012C and 0028, followed by four 0xFF bytes, all checked over the first 12 bytes.
        pad.sign(new int[]{10, 20, 300, 40});
        byte[] points = signature.signInput("12345678");
        // The text passed to signInput is what the pad must show.
        assertEquals("12345678", pad.getShown());
        assertEquals("000A0014012C0028FFFFFFFF", K21Terminal.hex(Arrays.copyOf(points, 12)));
        assertTrue(signature.signEnd());
    }

    @Test
    public void turnsThePadsBacklightOnAndOff() {
        SignaturePad pad = new SignaturePad();
        rs232 = pad;
        ExternalSignature signature = (ExternalSignature) device.getExModule("SIGNATURE");
        assertTrue(signature.setBordLedBl(true));
        assertTrue(pad.isBacklightOn());
        assertTrue(signature.setBordLedBl(false));
        assertFalse(pad.isBacklightOn());
    }

    @Test
    public void sendsAndReadsBytesOnTheUsbSerialPort() {
        // The USB port is backed by the AnalogSerial service, so the peripheral is set at usb
        // before the module is fetched.
        usb = new SerialPeripheral();
        SerialModule port = (SerialModule) device.getExModule("USB_SERIAL");
        // open, setconfig and close return 0 on success; write and read return byte counts, 4
        // here.
        assertEquals(0, port.open());
        assertEquals(0, port.setconfig(115200, 0, "8N1".getBytes()));
        assertEquals(4, port.write("PING".getBytes(), 4, 1));
        assertEquals("PING", new String(usb.takeReceived()));
        // Four bytes queued by the peripheral are read into an 8-byte buffer with a limit of 4.
        usb.send("PONG".getBytes());
        byte[] in = new byte[8];
        assertEquals(4, port.read(in, 4, 1));
        assertEquals("PONG", new String(in, 0, 4));
        assertEquals(0, port.close());
    }
}
