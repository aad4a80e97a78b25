/*
 * Declares operations only. The authentication calls take selector enums from this package and
 * return AuthenticationResult, and the identify calls take a CertifiedModel plus opaque bytes. The
 * update methods push keys or device info as raw bytes. Device info can be read either normally or
 * through getDeviceInfoByAudio.
 */
package com.newland.mtype.module.common.security;

import com.newland.mtype.DeviceInfo;
import com.newland.mtype.Module;

/**
 * The reader's security functions: mutual authentication with the host, its random number, its
 * identity and the serial number the customer gives it.
 */
public interface SecurityModule extends Module {
    AuthenticationResult bidirectionalAuthentication(AuthenticationType authenticationType, AuthDataMode authDataMode,
                                                     int keyIndex, int keyLen, byte[] key, byte[] cipherData, byte[] macData);

    String deviceIdentify(CertifiedModel certifiedModel, byte[] otherAuthData);

    AuthenticationResult generateAsymmetricData(int keyIndex, int keyLen, int mode);

    DeviceInfo getDeviceInfo();

    DeviceInfo getDeviceInfoByAudio();

    byte[] getSecurityRandom();

    void serverIdentify(CertifiedModel certifiedModel, byte[] otherAuthData);

    void setCSN(String coreSerialNo);

    void updateDeviceInfo(byte[] deviceInfo);

    void updateIdentifySecurity(CertifiedModel certifiedModel, byte[] otherAuthData);

    void updatePinPublicKey(byte[] pinKeyInfo);

    void updateTrackPublicKey(byte[] trackKeyInfo);
}
