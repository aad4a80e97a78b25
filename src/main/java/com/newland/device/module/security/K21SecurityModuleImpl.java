/*
 * Exposes a K21 terminal's security functions: each method sends one device message through
 * BaseModule.execute and maps the reply. Two-way authentication and asymmetric data generation
 * return an AuthenticationResult, which becomes FAILED when no response arrives. Device
 * identification returns hex text, and device info, random bytes and the TUSN are read from the
 * response. getPosTusn is the only method that calls another one: when the terminal does not
 * answer with its TUSN, it falls back to the serial number from getDeviceInfo.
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
import com.newland.device.message.GetPosTusnCommand;
import com.newland.device.message.GetPosTusnCommand.GetPosTusnResponse;
import com.newland.device.message.GetSecurityRandomCommand;
import com.newland.device.message.GetSecurityRandomCommand.GetSecurityRandomResponse;
import com.newland.device.message.KeySoundCommand;
import com.newland.device.command.system.confirm.ConfirmForIM81Command;
import com.newland.me.K21Driver;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtype.module.common.security.K21SecurityModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.io.File;

public class K21SecurityModuleImpl extends BaseModule implements K21SecurityModule {
    /**
     * Static and shared by all instances, and obtained with K21Driver.class rather than this
     * class.
     */
    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(K21Driver.class);

    public K21SecurityModuleImpl(DeviceContext baseModuleContext) {
        super(baseModuleContext);
    }

    @Override
    public AuthenticationResult bidirectionalAuthentication(AuthenticationType authType, AuthDataMode authDataMode, int timeout, int keyIndex, byte[] authSource, byte[] dataForAuth, byte[] dataSignature) {
        BidirectionalAuthResponse response = (BidirectionalAuthResponse)execute(new
                BidirectionalAuthCommand(authType, authDataMode, timeout, keyIndex, authSource, dataForAuth, dataSignature));
        // A missing response yields a FAILED result with null data, so callers receive a non-null
        // result and must check its code.
        return response != null ? new AuthenticationResult(response.getResultCode(), response.getResultData()) : new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
    }

    @Override
    public void confirmForIM81() {
        execute(new ConfirmForIM81Command());
    }

    @Override
    public String deviceIdentify(CertifiedModel model, byte[] data) {
        DeviceIdentifyResponse response = (DeviceIdentifyResponse)execute(new DeviceIdentifyCommand(model, data));
        // The result is the identify data in hex, followed by '|' and the additional data in hex
        // when present. For example, bytes 12 34 and 56 give "1234|56". With no response the
        // result is null.
        String str = null;
        if(response != null) {
            if(response.getIdentifyData() != null) {
                str = ISOUtils.hexString(response.getIdentifyData());
            }
            if(response.getAdditionalData() != null) {
                str = str.concat("|").concat(ISOUtils.hexString(response.getAdditionalData()));
            }
        }
        return str;
    }

    @Override
    public AuthenticationResult generateAsymmetricData(int keyUsage, int authTimeOut, int keyLenBits) {
        // The first command argument is fixed; only the key usage, timeout and key length come
        // from the caller. Unlike bidirectionalAuthentication, the result also carries the
        // response's additional data.
        GenerateAsymmetricDataResponse response = (GenerateAsymmetricDataResponse)execute(new GenerateAsymmetricDataCommand((byte) 2, keyUsage, authTimeOut, keyLenBits) );
        return response != null ? new AuthenticationResult(response.getResultCode(), response.getResultData(), response.getAdditionalData()) : new AuthenticationResult(AuthenticationResult.ResultCode.FAILED, null);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        GetDeviceInfoResponse response = (GetDeviceInfoResponse)execute(new GetDeviceInfoCommand());
        return response.getDeviceInfo();
    }

    @Override
    public DeviceInfo getDeviceInfoByAudio() {
        GetDeviceInfoByAudioResponse response = (GetDeviceInfoByAudioResponse)execute(new GetDeviceInfoByAudioCommand(new byte[]{0}));
        return response.getDeviceInfo();
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public String getPosTusn() {
        String str = null;
        GetPosTusnResponse response = (GetPosTusnResponse)execute(new GetPosTusnCommand());
        String s1 = response.getAnswerCode();
        // Answer code 00 means the terminal returned its TUSN, and it is used as is.
        if("00".equals(s1)) {
            str = response.getTusn();
        }
        else {
            logger.info("---->tusn answer code:" + s1);
            // Any other code builds the value from the device serial number. The default is the
            // serial with a fixed eight-character prefix, so serial ABC gives 00000304ABC.
            str = getDeviceInfo().getSN();
            String s3 = str;
            str = "00000304" + s3;
            // Code 01 keeps the prefix only if the factory flag file exists on the local file
            // system; otherwise it uses the bare serial.
            if("01".equals(s1)) {
                File file = new File("/vendor/factory/flag_sn_20");
                if(!file.exists()) {
                    str = s3;
                }
            }
            else {
                // Code 02 always uses the bare serial.
                if("02".equals(s1)) {
                    str = s3;
                }
                else {
                    // Code 03 behaves like 01 after a debug log entry. Any other code not handled
                    // here keeps the prefixed serial.
                    if("03".equals(s1)) {
                        logger.debug("-------->NDK版本低于1.0.04");
                        File file = new File("/vendor/factory/flag_sn_20");
                        if(!file.exists()) {
                            str = s3;
                        }
                    }
                }
            }
        }
        return str;
    }

    @Override
    public byte[] getSecurityRandom() {
        GetSecurityRandomResponse response = (GetSecurityRandomResponse)execute(new GetSecurityRandomCommand());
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
    public void serverIdentify(CertifiedModel model, byte[] data) {
    }

    @Override
    public void setCSN(String csn) {
        // The message type byte is fixed, and the CSN string is the payload.
        execute(new DeviceMessage((byte) 4, csn));
    }

    @Override
    public void turnOnKeySound() {
        execute(KeySoundCommand.turnOn());
    }

    @Override
    public void turnoffKeySound() {
        execute(KeySoundCommand.turnOff());
    }

    @Override
    public void updateDeviceInfo(byte[] deviceInfo) throws UnsupportedOperationException {
    }

    @Override
    public void updateIdentifySecurity(CertifiedModel model, byte[] data) throws UnsupportedOperationException {
    }

    @Override
    public void updatePinPublicKey(byte[] keyInfo) {
    }

    @Override
    public void updateTrackPublicKey(byte[] keyInfo) {
    }
}
