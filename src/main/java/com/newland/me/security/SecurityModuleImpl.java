/*
 * Implements the general security module by building a request frame for each supported call,
 * passing it to BaseModule's send, and mapping the typed reply to the interface's return type. The
 * authentication calls turn a null reply into a FAILED AuthenticationResult, while the identity,
 * device-info and random calls read reply fields directly. The server-identify and update
 * operations throw UnsupportedOperationException without contacting the device. There are no
 * fields, so every call depends only on its arguments and the device reply.
 */
package com.newland.me.security;

import com.newland.me.a.frame.AuthenticationRequest;
import com.newland.me.a.frame.CertifiedAuthRequest;
import com.newland.me.a.frame.CommandFrame;
import com.newland.me.a.frame.DeviceInfoResponse;
import com.newland.me.a.frame.RandomAuthRequest;
import com.newland.me.a.frame.SecurityRandomResponse;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

public class SecurityModuleImpl extends BaseModule implements SecurityModule {

    public SecurityModuleImpl(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * Forwards all arguments in one AuthenticationRequest. A null reply maps to FAILED with null
     * data, so the caller always receives a result object.
     */
    @Override
    public AuthenticationResult bidirectionalAuthentication(AuthenticationType authenticationType,
            AuthDataMode authDataMode, int v, int keyLen, byte[] key, byte[] cipherData, byte[] macData) {
        AuthenticationRequest.AuthenticationResponse resp = send(new AuthenticationRequest(authenticationType,
                authDataMode, v, keyLen, key, cipherData, macData));
        if (resp != null) {
            return new AuthenticationResult(resp.getResultCode(), resp.getResultData());
        } else {
            return new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
        }
    }

    /**
     * Returns only the auth data as hex, and drops any additional data in the reply. Null is
     * returned when either the reply or its auth data is missing.
     */
    @Override
    public String deviceIdentify(CertifiedModel certifiedModel, byte[] otherAuthData) {
        CertifiedAuthRequest.CertifiedAuthResponse resp = send(new CertifiedAuthRequest(certifiedModel, otherAuthData));
        if (resp != null && resp.getAuthData() != null)
            return ISOUtils.hexString(resp.getAuthData());
        return null;
    }

    /**
     * Uses the fixed first argument 2. A non-null reply yields its result code, data and check
     * value, while a null reply yields FAILED with null data.
     */
    @Override
    public AuthenticationResult generateAsymmetricData(int v, int keyLen, int mode) {
        RandomAuthRequest.RandomAuthResponse resp = send(new RandomAuthRequest((byte) 2, v,
                keyLen, mode));
        if (resp != null) {
            return new AuthenticationResult(resp.getResultCode(), resp.getResultData(),
                    resp.getCheckValue());
        } else {
            return new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
        }
    }

    /**
     * Requests with a one-byte zero payload and calls buildDeviceInfo on the reply directly, so
     * this method relies on send returning a DeviceInfoData.
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfoResponse.DeviceInfoData resp = send(new DeviceInfoResponse(new byte[1]));
        return resp.buildDeviceInfo();
    }
    
    /**
     * Sends the same single zero byte as getDeviceInfo.
     */
    @Override
    public DeviceInfo getDeviceInfoByAudio() {
    	DeviceInfoResponse.DeviceInfoData response = send(new DeviceInfoResponse(new byte[]{0x00}));
        return response.buildDeviceInfo();
    }

    /**
     * Fixed null; no request is sent.
     */
    @Override
    public String getExModuleType() {
        return null;
    }
    
    /**
     * Casts the reply to SecurityRandomData before reading the random bytes, so a reply of another
     * type raises ClassCastException.
     */
    @Override
    public byte[] getSecurityRandom() {
        return ((SecurityRandomResponse.SecurityRandomData) send(new SecurityRandomResponse())).getSecurityRandom();
    }

    /**
     * Registers as the common security module, and isStandardModule below reports it as standard.
     */
    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_SECURITY;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    /**
     * Throws before any request is made, as do the four update methods below.
     */
    @Override
    public void serverIdentify(CertifiedModel certifiedModel, byte[] otherAuthData) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    /**
     * Sends the core serial number in a CommandFrame tagged with byte 0x04 and ignores the reply.
     */
    @Override
    public void setCSN(String coreSerialNo) {
        send(new CommandFrame((byte) 0x04, coreSerialNo));
    }
    
    @Override
    public void updateDeviceInfo(byte[] deviceInfo) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updateIdentifySecurity(CertifiedModel certifiedModel, byte[] otherAuthData) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updatePinPublicKey(byte[] pinKeyInfo) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updateTrackPublicKey(byte[] trackKeyInfo) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

}
