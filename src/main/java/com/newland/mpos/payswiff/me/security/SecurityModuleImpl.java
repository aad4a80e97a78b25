/*
 * Implements the device's security operations by sending one command per call through the
 * inherited blocking sendCommand and turning the reply into SDK result types. Each reply arrives
 * as a generic CommandResponse that the method casts to the nested response type of the command it
 * sent. A command that ends in failure is thrown as DeviceRTException by the base handler before
 * any mapping here. A user cancel gives a null reply, which the authentication and identify
 * methods map to a FAILED result or to null. The server-side update and identify methods are not
 * supported and throw.
 */
package com.newland.mpos.payswiff.me.security;

import com.newland.mpos.payswiff.me.cmd.security.AudioDeviceInfoCommand;
import com.newland.mpos.payswiff.me.device.AuthenticationCommand;
import com.newland.mpos.payswiff.me.device.CertifiedAuthCommand;
import com.newland.mpos.payswiff.me.device.CommunicationModeRequest;
import com.newland.mpos.payswiff.me.device.CsnRequest;
import com.newland.mpos.payswiff.me.device.DeviceInfoCommand;
import com.newland.mpos.payswiff.me.device.PublicKeyAuthCommand;
import com.newland.mpos.payswiff.me.device.SecurityRandomResponse;
import com.newland.mpos.payswiff.mtype.DeviceInfo;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthDataMode;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationResult;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationType;
import com.newland.mpos.payswiff.mtype.module.common.security.CertifiedModel;
import com.newland.mpos.payswiff.mtype.module.common.security.CommunicationMode;
import com.newland.mpos.payswiff.mtype.module.common.security.SecurityModule;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;

/**
 * sdk提供的设备默认安全模块实现
 */

public class SecurityModuleImpl extends BaseModule implements SecurityModule {

    /**
     * The context is handed to BaseModule, which keeps it and uses it for every command this
     * module sends.
     */
    public SecurityModuleImpl(ModuleContext device) {
        super(device);
    }

    @Override
    public AuthenticationResult bidirectionalAuthentication(AuthenticationType authType, AuthDataMode mode,
                                                            int keyIndex, int KeyLength, byte[] data,
                                                            byte[] cbCiphertext, byte[] cbRandom) {
        // sendCommand blocks until the executor returns. A FAILED status has already been thrown
        // as DeviceRTException by then, so only a cancel (null) or a completed reply reaches the
        // cast.
        AuthenticationCommand.AuthenticationResponse response = (AuthenticationCommand.AuthenticationResponse) sendCommand(
                new AuthenticationCommand(authType, mode, keyIndex,
                        KeyLength, data, cbCiphertext, cbRandom));
        // A cancel still yields a result object: FAILED with no data. Callers can read the result
        // code without a null check.
        return response != null ? new AuthenticationResult(
                response.getResultCode(), response.getResultData()) : new AuthenticationResult(
                AuthenticationResult.ResultCode.FAILED, null);
    }

    @Override
    public void serverIdentify(CertifiedModel cerModel, byte[] dataFromServer) {
        // Any call throws; no command is sent to the device.
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public String deviceIdentify(CertifiedModel cerModel,
                                 byte[] dataFromServer) {
        // The server data goes to the device unchanged inside the certified-auth command.
        CertifiedAuthCommand.CertifiedAuthResponse response = (CertifiedAuthCommand.CertifiedAuthResponse) sendCommand(new CertifiedAuthCommand(cerModel,
                dataFromServer));
        // Returns the device's auth bytes as hex text. It returns null both on cancel and when the
        // reply carries no auth data.
        return response != null && response.getAuthData()!=null ? ISOUtils.hexString(response.getAuthData()) : null;
    }

    @Override
    public void updateIdentifySecurity(CertifiedModel cerModel,
                                       byte[] dataFromServer) {
        // Any call throws, as with serverIdentify.
        throw new UnsupportedOperationException("not support this method yet!");
    }


    @Override
    public void updateTrackPublicKey(byte[] bytes) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updatePinPublicKey(byte[] bytes) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void updateDeviceInfo(byte[] bytes) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public boolean setCommunicationMode(CommunicationMode mode) {
        // The mode is converted to a one-byte code once, and that same byte is both sent and
        // compared with the reply.
        byte modeByte = CommunicationModeRequest.toModeCode(mode);
        CommunicationModeRequest.CommunicationModeData modeData = (CommunicationModeRequest.CommunicationModeData) sendCommand(new CommunicationModeRequest(modeByte));
        // True only when the device reports back the same mode code it was sent. Any other code
        // gives false.
        return modeData.getMode() == modeByte;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // The device info is taken directly from the reply of a parameterless info command.
        DeviceInfoCommand.DeviceInfoResponse response = (DeviceInfoCommand.DeviceInfoResponse) sendCommand(new DeviceInfoCommand());
        return response.getDeviceInfo();
    }

    @Override
    public DeviceInfo getDeviceInfoByAudio() {
        // The audio variant sends a payload of a single zero byte and takes the DeviceInfo from
        // the reply data.
        AudioDeviceInfoCommand.DeviceInfoData deviceInfoData = (AudioDeviceInfoCommand.DeviceInfoData) sendCommand(new AudioDeviceInfoCommand(new byte[]{(byte) 0x0}));
        return deviceInfoData.getDeviceInfo();
    }

    @Override
    public byte[] getSecurityRandom() {
        // The request sent here carries no arguments. The bytes returned are whatever the device
        // put in its reply.
        SecurityRandomResponse.SecurityRandomData securityRandomData = (SecurityRandomResponse.SecurityRandomData) sendCommand(new SecurityRandomResponse());
        return securityRandomData.getSecurityRandom();
    }

    @Override
    public void setCSN(String csn) {
        // The reply is discarded. A device failure still surfaces as DeviceRTException from
        // checkResult, while a cancel returns quietly.
        sendCommand(new CsnRequest(csn));
    }

    @Override
    public ModuleType getStandardModuleType() {
        // Because isStandardModule returns true, BaseModule.getDescription reports this enum's
        // string.
        return ModuleType.COMMON_SECURITY;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }


    @Override
    public AuthenticationResult generateAsymmetricData(int keyIndex, int dataLength, int paddingRule) {
        // The first byte argument is fixed at 0x02 for every call. The key index, data length and
        // padding rule pass through unchanged.
        PublicKeyAuthCommand.PublicKeyAuthResponse response = (PublicKeyAuthCommand.PublicKeyAuthResponse) sendCommand(new PublicKeyAuthCommand((byte)0x02,keyIndex,dataLength,paddingRule));
        // Unlike bidirectionalAuthentication, a completed reply here also carries the check value.
        // On cancel the result is FAILED with no data and no check value.
        return response != null ? new AuthenticationResult(response.getResultCode(),response.getResultData(),response.getCheckValue())
                : new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
    }

}
