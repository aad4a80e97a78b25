/*
 * Provides a generic terminal's security functions: each method sends one device message through
 * BaseModule.execute and converts the reply. Authentication and asymmetric data generation turn a
 * missing response into a FAILED AuthenticationResult. Device identification returns the identify
 * data as hex, or null. Device info and random bytes come straight from the response. Unlike the
 * K21 module, it has no TUSN, key sound or IM81 confirmation methods.
 */
package com.newland.device.module.security;

import com.newland.device.message.BidirectionalAuthCommand;
import com.newland.device.message.BidirectionalAuthCommand.BidirectionalAuthResponse;
import com.newland.device.message.DeviceIdentifyCommand;
import com.newland.device.message.DeviceIdentifyCommand.DeviceIdentifyResponse;
import com.newland.device.message.DeviceMessage;
import com.newland.device.message.GenerateAsymmetricDataCommand;
import com.newland.device.message.GenerateAsymmetricDataCommand.GenerateAsymmetricDataResponse;
import com.newland.device.message.GetDeviceInfoByAudioCommand;
import com.newland.device.message.GetDeviceInfoByAudioCommand.GetDeviceInfoByAudioResponse;
import com.newland.device.message.GetDeviceInfoCommand;
import com.newland.device.message.GetDeviceInfoCommand.GetDeviceInfoResponse;
import com.newland.device.message.GetSecurityRandomCommand;
import com.newland.device.message.GetSecurityRandomCommand.GetSecurityRandomResponse;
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

    public SecurityModuleImpl(DeviceContext baseModuleContext) {
        super(baseModuleContext);
    }

    @Override
    public AuthenticationResult bidirectionalAuthentication(AuthenticationType authType, AuthDataMode authDataMode, int timeout, int keyIndex, byte[] authSource, byte[] dataForAuth, byte[] dataSignature) {
        BidirectionalAuthResponse response = (BidirectionalAuthResponse) execute(
                new BidirectionalAuthCommand(authType, authDataMode, timeout, keyIndex,
                        authSource, dataForAuth, dataSignature)
        );
        // A null response yields a FAILED result with null data rather than null, so callers must
        // check the result code.
        return response != null ? new AuthenticationResult(response.getResultCode(), response.getResultData()) :
                new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
    }

	@Override
	public String deviceIdentify(CertifiedModel securityModel,
			byte[] dataForIdentify) {
		DeviceIdentifyResponse response = (DeviceIdentifyResponse)
				execute(new DeviceIdentifyCommand(securityModel, dataForIdentify));
		// The result is null if there is no response or no identify data. Any additional data is
		// not included, whereas the K21 module appends it after '|'.
		return response != null && response.getIdentifyData() != null ? ISOUtils.hexString(response.getIdentifyData()) :
				null;
	}

	@Override
	public void serverIdentify(CertifiedModel securityModel,
			byte[] signOfServerCert) {
	}

    @Override
    public AuthenticationResult generateAsymmetricData(int keyUsage,
            int authTimeOut, int keyLenBits) {
        // The first command argument is fixed; the key usage, timeout and key length come from the
        // caller.
        GenerateAsymmetricDataResponse response = (GenerateAsymmetricDataResponse) execute(
                new GenerateAsymmetricDataCommand((byte) 2, keyUsage, authTimeOut,
                        keyLenBits)
        );
        // A successful result carries the result code, the result data and the additional data.
        return response != null ? new AuthenticationResult(response.getResultCode(), response.getResultData(),
                response.getAdditionalData()) : new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        GetDeviceInfoResponse response = (GetDeviceInfoResponse) execute(
                new GetDeviceInfoCommand());
        return response.getDeviceInfo();
    }

    @Override
    public DeviceInfo getDeviceInfoByAudio() {
        // The payload is a single zero byte, the same as in the K21 module.
        GetDeviceInfoByAudioResponse response = (GetDeviceInfoByAudioResponse)
                execute(
                        new GetDeviceInfoByAudioCommand(new byte[]{(byte) 0x00})
                );
        return response.getDeviceInfo();
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public byte[] getSecurityRandom() {
        GetSecurityRandomResponse response = (GetSecurityRandomResponse) execute(
                new GetSecurityRandomCommand());
        return response.getRandom();
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_SECURITY;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public void setCSN(String csn) {
        // The message type byte is the same fixed value the K21 module uses, and the CSN string is
        // the payload.
        execute(new DeviceMessage((byte) 4, csn));
    }

	@Override
	public void updateDeviceInfo(byte[] info) {
		
	}

	@Override
	public void updatePinPublicKey(byte[] dataEncrypt) {
	}

	@Override
	public void updateTrackPublicKey(byte[] dataEncrypt) {
		
	}

	@Override
	public void updateIdentifySecurity(CertifiedModel securityModel, byte[] info) {
		
	}
}
