/*
 * Contract for an external PIN pad. Its type and serial settings are set with setPinpadType and
 * pinPadPortInit. A main key is loaded first, then working keys under it, and these serve PIN
 * entry, MAC, encryption, decryption and track-data calculation. PIN entry either returns a
 * PinInputEvent or reports it to a listener, and cancelPinInput stops a pending entry.
 * extKeyboardUnvTransmission passes raw bytes to the pad and returns an ExtTransResult.
 */
package com.newland.mtype.module.common.externalPin;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;

import java.util.concurrent.TimeUnit;

/**
 * An external PIN pad (PP60 or SP10): keys, PIN entry, MAC, encryption and its serial line.
 */
public interface ExternalPinInput extends Module {
    byte[] calcMac(MacAlgorithm macAlgorithm, WorkingKey workingKey, byte[] data, int keyIndex);

    byte[] calculateTrackData(WorkingKey workingKey, byte[] trackData, int index, MSDAlgorithm algorithm);

    void cancelPinInput();

    byte[] decrypt(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] iv, int keyIndex);

    /**
     * The two encrypt overloads differ in how the cipher is chosen: EncryptAlgorithm first, or
     * WorkingKey first with an EncryptType.
     */
    byte[] encrypt(EncryptAlgorithm algorithm, WorkingKey key, byte[] data, byte[] initVector, int keyIndex);

    byte[] encrypt(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] initVector, int keyIndex);

    ExtTransResult extKeyboardUnvTransmission(int transType, int timeout, TimeUnit unit, byte[] data);

    byte[] loadMainKey(int mainKeyIndex, byte[] mainKey);

    /**
     * Places the working key under the main key at mainKeyIndex, so that main key has to be loaded
     * first with loadMainKey.
     */
    byte[] loadWorkingKey(WorkingKeyType workingKeyType, int mainKeyIndex, int workingKeyIndex, byte[] workingKey);

    void pinPadPortInit(BaudrateType baudrateType, DataBitType dataBitType, OddEvenCheckType oddEvenCheckType,
                        StopBitType stopBitType);

    void setPinpadType(ExternalPinpadType type);

    void setPinpadType(ExternalPinpadType type, int serialType);

    /**
     * minLen and maxLen bound the PIN length, expPinLen gives allowed lengths as bytes, and the
     * account number comes in as text under accountInputType.
     */
    PinInputEvent startExternalPinInput(WorkingKey workingKey, KeyManageType keyManageType,
                                        AccountInputType accountInputType, String accountNo, int minLen,
                                        byte[] expPinLen, boolean needRandom, long timeout, TimeUnit unit, int maxLen);

    void startExternalPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType,
                               String accountNo, int minLen, byte[] expPinLen, boolean needRandom, long timeout,
                               TimeUnit unit, int maxLen, DeviceEventListener<PinInputEvent> listener);

    /**
     * The plain form takes no key or account, takes its timeout as a bare int, and reports only
     * through the listener.
     */
    void startExternalPlainPinInput(int minLen, int maxLen, int timeout, DeviceEventListener<PinInputEvent> listener);
}
