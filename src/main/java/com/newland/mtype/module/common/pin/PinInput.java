/*
 * Defines the PIN pad's operations: loading main, working and public keys and DUKPT initial keys
 * by index, checking for a key, computing MACs, encrypting and decrypting data, and forming PIN
 * blocks. Working keys are named by a WorkingKey, which either points to a stored key by index or
 * carries the key bytes itself. PIN entry comes in two forms with the same leading parameters: one
 * returns a PinInputEvent, and the other returns void and reports through a listener.
 */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

/**
 * The reader's PIN pad: key loading, PIN entry, MAC and data encryption.
 */
public interface PinInput extends Module {
    MacResult calcMac(MacAlgorithm algorithm, KeyManageType type, WorkingKey workingKey, byte[] textToMAC);

    void cancelPinInput();

    CheckKeyResult checkKeyIsExist(KeyType keyType, int keyIndex, byte[] algorithm);

    /**
     * There are two ways to name the mode. EncryptAlgorithm adds a vendor algorithm, while
     * EncryptType folds the direction into the mode, as in DECRYPT_CBC.
     */
    byte[] decrypt(EncryptAlgorithm algorithm, WorkingKey workingKey, byte[] iv, byte[] dataToDecrypt);

    byte[] decrypt(WorkingKey workingKey, EncryptType encryptType, byte[] iv, byte[] dataToDecrypt);

    byte[] encrypt(EncryptAlgorithm algorithm, WorkingKey workingKey, byte[] iv, byte[] dataToEncrypt);

    byte[] encrypt(WorkingKey workingKey, EncryptType encryptType, byte[] iv, byte[] dataToEncrypt);

    PinInputResult encryptPIN(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType inputType,
                              String pan, byte[] pinLimit);

    /**
     * Takes the key, its serial number and a default key index and value in one call, and answers
     * only success or failure.
     */
    KSNLoadResult loadIPEK(KSNKeyType ksnKeyType, int index, byte[] ipek, byte[] ksn, int defaultKeyIndex,
                           byte[] defaultKeyValue);

    byte[] loadMainKey(KekUsingType keyUsingType, int index, byte[] keyValue, byte[] checkValue, int defaultKeyIndex);

    LoadPKResultCode loadPublicKey(LoadPKType loadPKType, int index, String modulus, byte[] signature, byte[] exponent,
                                   byte[] rsignature, byte[] rencrypktedPINBLOCK);

    byte[] loadWorkingKey(WorkingKeyType keyType, int index, int mainKeyIndex, byte[] keyValue, byte[] checkValue);

    PinInputEvent startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType inputType,
                                        String pan, int gotoFinishKeyNum, byte[] gotoFinishKeyValueAscIIArray,
                                        boolean showRandom, String tip, long interval, TimeUnit unit);

    void startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType inputType,
                               String pan, int gotoFinishKeyNum, byte[] gotoFinishKeyValueAscIIArray,
                               boolean showRandom, String tip, long interval, TimeUnit unit,
                               DeviceEventListener<PinInputEvent> listener);
}
