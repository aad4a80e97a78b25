/*
 * Implements the K21 security module by turning each call into a request frame, passing it to the
 * inherited send method, and converting the typed reply into the type the interface expects. The
 * authentication and random-data calls wrap the reply in an AuthenticationResult and report FAILED
 * with no data when send returns null. deviceIdentify renders the reply bytes as hex, and the
 * device-info and security-random calls read fields straight from the reply. The other operations
 * return fixed values or throw UnsupportedOperationException, and the class holds no fields of its
 * own.
 */
package com.newland.me.security;

import com.newland.me.command.device.confirm.ConfirmIM81Request;
import com.newland.me.a.frame.AuthenticationRequest;
import com.newland.me.a.frame.CertifiedAuthRequest;
import com.newland.me.a.frame.CommandFrame;
import com.newland.me.a.frame.DeviceInfoResponse;
import com.newland.me.a.frame.KeySoundMode;
import com.newland.me.a.frame.RandomAuthRequest;
import com.newland.me.a.frame.SecurityRandomResponse;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtype.module.common.security.K21SecurityModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

/**
 * K21设备接口安全应用模块实现类
 */
public class K21SecurityModuleImpl extends BaseModule implements K21SecurityModule {

    /**
     * Passes the DeviceContext to BaseModule, whose send method carries every request below.
     */
    public K21SecurityModuleImpl(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * Reports no version: null is returned and nothing is sent to the device.
     */
    public String getModuleVersion() {
        return null;
    }

    /**
     * Sends every argument unchanged in one AuthenticationRequest. Both branches build a new
     * result, so callers always get an object back and must check its result code, since a null
     * reply becomes FAILED with null data.
     */
    @Override
    public AuthenticationResult bidirectionalAuthentication(
            AuthenticationType authenticationType, AuthDataMode authDataMode, int v,
            int keyLen, byte[] key, byte[] cipherData, byte[] macData) {
        AuthenticationRequest.AuthenticationResponse resp = send(new AuthenticationRequest(
                authenticationType, authDataMode, v, keyLen, key, cipherData, macData));
        if (resp != null) {
            return new AuthenticationResult(resp.getResultCode(), resp.getResultData());
        } else {
            return new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
        }
    }

    /**
     * The reply from send is discarded, so the caller learns nothing about the outcome here.
     */
    @Override
    public void confirmForIM81() {
        send(new ConfirmIM81Request());
    }

    /**
     * Returns the auth data as hex and, when the reply also carries additional data, appends it
     * after a '|' separator. For example, auth bytes 0x12 0x34 and additional byte 0x56 give
     * "1234|56". A null reply yields null.
     */
    @Override
    public String deviceIdentify(CertifiedModel certifiedModel, byte[] otherAuthData) {
        CertifiedAuthRequest.CertifiedAuthResponse resp = send(new CertifiedAuthRequest(certifiedModel, otherAuthData));
        String result = null;
        if (resp != null) {
            if (resp.getAuthData() != null) {
                result = ISOUtils.hexString(resp.getAuthData());
            }
            if (resp.getAdditionalData() != null) {
                result = result.concat("|").concat(ISOUtils.hexString(resp.getAdditionalData()));
            }
        }
        return result;
    }

    /**
     * Issues a RandomAuthRequest with the fixed first argument 2 plus the caller's v, keyLen and
     * mode. Unlike bidirectionalAuthentication, a non-null reply also supplies its check value to
     * the result. A null reply gives FAILED with null data.
     */
    @Override
    public AuthenticationResult generateAsymmetricData(int v, int keyLen, int mode) {
        RandomAuthRequest.RandomAuthResponse resp = send(new RandomAuthRequest(
                (byte) 2, v, keyLen, mode));
        if (resp != null) {
            return new AuthenticationResult(resp.getResultCode(), resp.getResultData(),
                    resp.getCheckValue());
        } else {
            return new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
        }
    }

    /**
     * Sends a DeviceInfoResponse frame built from a single zero byte and builds the DeviceInfo
     * from the reply.
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfoResponse.DeviceInfoData resp = send(new DeviceInfoResponse(new byte[1]));
        return resp.buildDeviceInfo();
    }

    /**
     * Uses the same one-byte zero payload as getDeviceInfo, so both methods send identical
     * requests.
     */
    @Override
    public DeviceInfo getDeviceInfoByAudio() {
        DeviceInfoResponse.DeviceInfoData response = send(new DeviceInfoResponse(new byte[]{0x00}));
        return response.buildDeviceInfo();
    }

    /**
     * Fixed null; no request is sent, and getPosTusn below behaves the same way.
     */
    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public String getPosTusn() {
        return null;
    }

    /**
     * Casts the reply of send to SecurityRandomData before reading the random bytes, so a reply of
     * another type raises ClassCastException.
     */
    @Override
    public byte[] getSecurityRandom() {
        return ((SecurityRandomResponse.SecurityRandomData) send(new SecurityRandomResponse())).getSecurityRandom();
    }

    /**
     * Registers this as the common security module, and isStandardModule below reports it as
     * standard.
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
     * Throws before any request is made, as do the four update methods at the end of the class.
     */
    @Override
    public void serverIdentify(CertifiedModel certifiedModel, byte[] otherAuthData) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    /**
     * Sends the core serial number inside a generic CommandFrame tagged with byte 0x04 and ignores
     * the reply.
     */
    @Override
    public void setCSN(String coreSerialNo) {
        send(new CommandFrame((byte) 0x04, coreSerialNo));
    }

    /**
     * Each key-sound switch sends the prebuilt KeySoundMode frame for that state and ignores the
     * reply.
     */
    @Override
    public void turnOnKeySound() {
        send(KeySoundMode.enabled());
    }

    @Override
    public void turnoffKeySound() {
        send(KeySoundMode.disabled());
    }

    @Override
    public void updateDeviceInfo(byte[] deviceInfo) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updateIdentifySecurity(CertifiedModel certifiedModel, byte[] otherAuthData)
            throws UnsupportedOperationException {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updatePinPublicKey(byte[] pinKey) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updateTrackPublicKey(byte[] trackKey) {
        throw new UnsupportedOperationException("not support this method yet!");
    }
}
