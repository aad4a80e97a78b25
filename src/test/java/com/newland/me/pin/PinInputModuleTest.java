/*
 * Covers the PIN pad's key handling and cryptography on the simulated terminal; the PinPad helper
 * computes every expected value in the clear. Keys load in a chain: a main key encrypted under the
 * transport key, then working keys encrypted under main key 1, each addressed afterwards by its
 * own index. On top of these keys the tests take PINs from typed keys, encrypt data and PINs, and
 * compute an X9.19 MAC. They also delete a key and check that a key with a mismatched check value
 * is rejected.
 */
package com.newland.me.pin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.K21Pininput;
import com.newland.mtype.module.common.pin.K21PininutEvent;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeyType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinInputResult;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import newlanddevice.K21Terminal;
import newlanddevice.PinPad;

@RunWith(RobolectricTestRunner.class)
public class PinInputModuleTest {
    /**
     * Double-length test keys written as 32 hex digits. PIN_KEY and MAC_KEY are always loaded
     * encrypted under MAIN_KEY.
     */
    private static final byte[] MAIN_KEY = PinPad.hex("1111111111111111AAAAAAAAAAAAAAAA");
    private static final byte[] PIN_KEY = PinPad.hex("2222222222222222BBBBBBBBBBBBBBBB");
    private static final byte[] MAC_KEY = PinPad.hex("3333333333333333CCCCCCCCCCCCCCCC");
    private final K21Terminal terminal = new K21Terminal();
    private PinInput pinInput;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        pinInput = (PinInput) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    /**
     * Triple DES encrypts a key under a key-encryption key, the form in which loadMainKey and
     * loadWorkingKey receive keys here.
     */
    private static byte[] enc(byte[] kek, byte[] key) throws Exception {
        return PinPad.tdes(Cipher.ENCRYPT_MODE, kek, key);
    }

    @Test
    public void loadsKeysTakesAPinAndComputesAMac() throws Exception {
        // Main key 1 is loaded with its check value, and the call returns the check value of the
        // stored key, equal to the expected one.
        byte[] kcv = pinInput.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, enc(PinPad.TRANSPORT_KEY, MAIN_KEY),
                PinPad.kcv(MAIN_KEY), 0);
        assertArrayEquals(PinPad.kcv(MAIN_KEY), kcv);
        // The PIN key goes to index 2 and the MAC key to index 3, both under main key 1. The MAC
        // key's check value is empty and the load is still accepted.
        pinInput.loadWorkingKey(WorkingKeyType.PININPUT, 2, 1, enc(MAIN_KEY, PIN_KEY), PinPad.kcv(PIN_KEY));
        pinInput.loadWorkingKey(WorkingKeyType.MAC, 3, 1, enc(MAIN_KEY, MAC_KEY), new byte[0]);

        final List<PinInputEvent> events = new ArrayList<PinInputEvent>();
        final CountDownLatch done = new CountDownLatch(1);
        // The PIN is taken under working key 2 in MKSK mode and bound to the account number. The
        // call returns before input ends, since keys are typed afterwards, and reports through the
        // listener.
        pinInput.startStandardPinInput(new WorkingKey(2), KeyManageType.MKSK, AccountInputType.USE_ACCOUNT,
                "6228480402564890018", 6, new byte[]{4, 5, 6}, false, "Enter PIN", 30, TimeUnit.SECONDS,
                new DeviceEventListener<PinInputEvent>() {
                    @Override
                    public void onEvent(PinInputEvent event, Handler handler) {
                        // Events arrive while the test thread may be counting them, so the list is
                        // locked both here and in the counter given to the fixture.
                        synchronized (events) {
                            events.add(event);
                        }
                        // The latch opens on the first event that is no longer processing, which
                        // ends the input.
                        if (!event.isProcessing()) {
                            done.countDown();
                        }
                    }

                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }
                });
        // Keys 1, 2, 3, 9, 5, b, 4 and Enter make eight events. The b at index 5 is a backspace
        // that removes the 5, leaving the PIN 12394.
        K21Fixture.type(terminal, "12395b4\n", () -> {
            synchronized (events) {
                return events.size();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(8, events.size());
        assertEquals(PinInputEvent.NotifyStep.ENTER, events.get(0).getNotifyStep());
        assertEquals(PinInputEvent.NotifyStep.BACKSPACE, events.get(5).getNotifyStep());
        PinInputEvent last = events.get(7);
        assertTrue(last.isSuccess());
        // The final event carries the length, five, and the PIN block encrypted under PIN_KEY.
        // Decrypting it must give the block built from 12394 and the account number.
        assertEquals(5, last.getInputLen());
        byte[] clear = PinPad.tdes(Cipher.DECRYPT_MODE, PIN_KEY, last.getEncrypPin());
        assertArrayEquals(PinPad.pinBlock("12394", "6228480402564890018"), clear);

        byte[] data = "0200 6228480402564890018 000000010000".getBytes();
        // X9.19 MAC over the message bytes with working key 3, compared with the helper's X9.19
        // under MAC_KEY in the clear.
        byte[] mac = pinInput.calcMac(MacAlgorithm.MAC_X919, KeyManageType.MKSK, new WorkingKey(3), data).getMac();
        assertArrayEquals(PinPad.x919(MAC_KEY, data), mac);
    }

    @Test
    public void encryptsDataAndAPinWithTheLoadedKeys() throws Exception {
        byte[] dataKey = PinPad.hex("4444444444444444DDDDDDDDDDDDDDDD");
        // Every check value here is empty and every load is accepted; the data key takes index 4.
        pinInput.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, enc(PinPad.TRANSPORT_KEY, MAIN_KEY), new byte[0], 0);
        pinInput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 4, 1, enc(MAIN_KEY, dataKey), new byte[0]);
        pinInput.loadWorkingKey(WorkingKeyType.PININPUT, 2, 1, enc(MAIN_KEY, PIN_KEY), new byte[0]);

        byte[] data = "0123456789ABCDEF".getBytes();
        // ECB uses no IV, hence the null. The 16 data bytes must encrypt exactly as plain triple
        // DES under the data key, and decrypt must reverse that.
        byte[] cipher = pinInput.encrypt(new WorkingKey(4), EncryptType.ENCRYPT_ECB, null, data);
        assertArrayEquals(PinPad.tdes(Cipher.ENCRYPT_MODE, dataKey, data), cipher);
        assertArrayEquals(data, pinInput.decrypt(new WorkingKey(4), EncryptType.DECRYPT_ECB, null, cipher));
        EncryptAlgorithm ecb = new EncryptAlgorithm(EncryptAlgorithm.KeyMode.ECB,
                EncryptAlgorithm.ManufacturerAlgorithm.STANDARD);
        // The K21 encryptData call with ECB and the standard algorithm must give the same
        // ciphertext as encrypt.
        assertArrayEquals(cipher, ((K21Pininput) pinInput).encryptData(ecb, new WorkingKey(4), null, data).getData());

        // encryptPIN builds and encrypts the PIN block from digits passed as bytes, with no key
        // presses.
        PinInputResult pin = pinInput.encryptPIN(new WorkingKey(2), KeyManageType.MKSK, AccountInputType.USE_ACCOUNT,
                "6228480402564890018", "1234".getBytes());
        assertArrayEquals(PinPad.pinBlock("1234", "6228480402564890018"),
                PinPad.tdes(Cipher.DECRYPT_MODE, PIN_KEY, pin.getEncrypPin()));
    }

    @Test
    public void takesAPinUnderAFixedKeyAndDeletesTheKey() throws Exception {
        byte[] fixedKey = PinPad.hex("5555555555555555EEEEEEEEEEEEEEEE");
        // Main key 5 serves directly as the PIN key in FIXED mode, with no working key loaded.
        pinInput.loadMainKey(KekUsingType.ENCRYPT_TMK, 5, enc(PinPad.TRANSPORT_KEY, fixedKey), new byte[0], 0);
        // Keys are queued first because this overload takes no listener and blocks until input
        // ends, returning the final event.
        terminal.pressKeys("2468\n");
        PinInputEvent pin = pinInput.startStandardPinInput(new WorkingKey(5), KeyManageType.FIXED,
                AccountInputType.USE_ACCOUNT, "6228480402564890018", 0, null, true, "Enter PIN", 30, TimeUnit.SECONDS);
        assertEquals(4, pin.getInputLen());
        assertArrayEquals(PinPad.pinBlock("2468", "6228480402564890018"),
                PinPad.tdes(Cipher.DECRYPT_MODE, fixedKey, pin.getEncrypPin()));

        // After deleteMainKey reports success, a check for main key 5 finds no key.
        assertTrue(((K21Pininput) pinInput).deleteMainKey(5));
        assertFalse(pinInput.checkKeyIsExist(KeyType.MAIN_KEY, 5, new byte[0]).isExisted());
    }

    @Test
    public void plainPinInputReportsTheClearKey() throws Exception {
        pinInput.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, enc(PinPad.TRANSPORT_KEY, MAIN_KEY), new byte[0], 0);
        pinInput.loadWorkingKey(WorkingKeyType.PININPUT, 2, 1, enc(MAIN_KEY, PIN_KEY), new byte[0]);
        final List<K21PininutEvent> events = new ArrayList<K21PininutEvent>();
        ((K21Pininput) pinInput).startStandardPlainPinInput("Enter PIN", new WorkingKey(2), 0, new byte[]{4, 12},
                "6228480402564890018".getBytes(), PinConfirmType.ENABLE_ENTER, 30, TimeUnit.SECONDS, null, null,
                new DeviceEventListener<K21PininutEvent>() {
                    @Override
                    public void onEvent(K21PininutEvent event, Handler handler) {
                        synchronized (events) {
                            events.add(event);
                        }
                    }

                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }
                });
        // In plain PIN input the c key raises a CLEAR event, second after the event for 1.
        K21Fixture.type(terminal, "1c5\n", () -> {
            synchronized (events) {
                return events.size();
            }
        });
        synchronized (events) {
            assertEquals(PinInputEvent.NotifyStep.CLEAR, events.get(1).getNotifyStep());
        }
    }

    @Test
    public void aKeyWhoseCheckValueDoesNotMatchIsRefused() throws Exception {
        try {
            // The check value here is four bytes of the PIN key's check value, which does not
            // match the main key. Loading throws a DeviceRTException with code -103 and a Kcv
            // error message.
            pinInput.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, enc(PinPad.TRANSPORT_KEY, MAIN_KEY),
                    Arrays.copyOf(PinPad.kcv(PIN_KEY), 4), 0);
            throw new AssertionError("the reader takes no key with a wrong check value");
        } catch (DeviceRTException e) {
            assertEquals(-103, e.getCode());
            assertTrue(e.getMessage().contains("Kcv error"));
        }
    }
}
