/*
 * Extends PinInput with K21-only calls, so an implementation answers both the inherited methods
 * and these overloads. It adds calcMac with an initial vector, deletion of keys by index or type,
 * key loading with tr31Data, and DUKPT serial number read and increment by index. It also adds a
 * TUSN query and a random keypad loaded from either a KeyboardRandom or raw coordinate bytes. Its
 * PIN entries report through K21PininutEvent instead of PinInputEvent.
 */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

/**
 * The K21 processor's PIN pad: the PIN pad's functions, with MAC over long data, key deletion,
 * the random keypad, fixed-key and plain PIN entry and the terminal's TUSN.
 */
public interface K21Pininput extends PinInput {
    MacResult calcMac(MacAlgorithm algorithm, KeyManageType keyType, WorkingKey workingKey, byte[] data,
                      byte[] iv);

    boolean deleteIndexKey();

    boolean deleteKeyStore();

    boolean deleteMainKey(int id);

    boolean deleteMainKey(int id, boolean tr31);

    boolean deleteWorkingKey(WorkingKeyType keytype, int id);

    EncryptResult encryptData(EncryptAlgorithm algorithm, WorkingKey workingKey, byte[] iv, byte[] data);

    /**
     * Takes the same kind of index parameter as ksnIncrease.
     */
    byte[] getDukptKsn(int index);

    TusnData getTusnData(String factoryID);

    boolean ksnIncrease(int index);

    /**
     * Unlike PinInput.loadMainKey, adds tr31Data next to the key value, check value and KEK index.
     */
    byte[] loadMainKey(KekUsingType kekType, int index, byte[] keyValue, byte[] kcv, int kekIndex,
                       byte[] tr31Data);

    byte[] loadRandomKeyboard(KeyboardRandom kr);

    byte[] loadRandomKeyboard(byte[] coordinate);

    byte[] loadWorkingKey(KeyWorkingMode mode, WorkingKeyType type, int index, int mainKeyIndex, byte[] keyValue,
                          byte[] kcv);

    byte[] loadWorkingKey(WorkingKeyType type, int index, int mainKeyIndex, byte[] keyValue, byte[] kcv,
                          byte[] tr31Data);

    void startStandardOfflinePinInput(int keyIndex, byte[] accendc, PinConfirmType confirmType, long time,
                                      TimeUnit unit, byte[] algorithmFlag, byte[] desType,
                                      DeviceEventListener<K21PininutEvent> listener);

    /**
     * Returns void, so the PIN block and any swipe or card insert arrive only as K21PininutEvent
     * through the listener.
     */
    void startStandardPinInput(String title, WorkingKey workingKey, KeyManageType keyManageType,
                               AccountInputType inputType, String pan, int algorithmFlag, byte[] inputMaxminLen,
                               byte[] tr31Data, PinConfirmType confirmType, long timeout, TimeUnit unit,
                               KeySoundParams keySoundParams, PeripheralMonitor[] peripheralMonitors,
                               DeviceEventListener<K21PininutEvent> listener);

    void startStandardPlainPinInput(String title, WorkingKey workingKey, int algorithmFlag, byte[] inputMaxminLen,
                                    byte[] pan, PinConfirmType confirmType, long timeout, TimeUnit unit,
                                    KeySoundParams keySoundParams, PeripheralMonitor[] peripheralMonitors,
                                    DeviceEventListener<K21PininutEvent> listener);
}
