/*
 * Implements the EMV transaction controller over the device's standard COMMON_EMV module by
 * overriding hooks of BaseEmvController. Each hook that reaches the device fetches the module
 * through getEmvModule, which first pushes this controller's working mode to it. prepareParams
 * fills the package with an online-PIN payload, which buildPinConfig lays out field by field, and
 * with the tag list to request. The balance and ICC-result methods do nothing or return null.
 */
package com.newland.me.emv.module;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.command.serializer.KeyManageTypeSerializer;
import com.newland.mtype.Device;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class EmvTransControllerImpl extends BaseEmvController implements EmvTransController {

    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(EmvTransControllerImpl.class);

    /**
     * The full tag list, built once at class load and reused by prepareParams in mode 1.
     */
    private static byte[] tagData = BaseEmvModule.buildTagBytes(EmvTransInfo.getRelativeTags(EmvTransInfo.class));


    static {
        logger.debug("trans context:" + Dump.getHexDump(tagData));
    }

    /**
     * Stays GENERAL unless the four-argument constructor supplies another mode.
     */
    private EmvWorkingMode workingMode = EmvWorkingMode.GENERAL;
    
    public EmvTransControllerImpl(Device device, EmvControllerListener listener) {
        super(device, listener);
    }

    public EmvTransControllerImpl(Device device, EmvControllerListener listener, List<ProcessType> requiredProcesses) {
        super(device, listener, requiredProcesses);
    }
    public EmvTransControllerImpl(Device device, EmvControllerListener listener, List<ProcessType> requiredProcesses, EmvWorkingMode workingMode) {
        super(device,listener,requiredProcesses);
        this.workingMode = workingMode;
    }

    @Override
    protected void prepareParams(EmvPackageParams emvParams) {
        // The PIN key is set only when a config exists; with none, emvParams keeps whatever PIN
        // key it already held.
        OnlinePinConfig onlineConfig = getOnlinePinConfig();
        if (onlineConfig != null) {
            emvParams.setPinKey(buildPinConfig(onlineConfig));
        }
        // Mode 1 sends the full tag list. Any other mode sends a list rebuilt without 9F5D; the
        // static full list stays as it is.
        if(emvParams.getEcTransMode() == 1) {
        	emvParams.setTornData(tagData);
        } else {
        	// other modes do not request tag 9F5D
        	Set<Integer> tags = EmvTransInfo.getRelativeTags(EmvTransInfo.class);
        	if(tags.contains(0x9f5d))
        		tags.remove(0x9f5d);
        	emvParams.setTornData(BaseEmvModule.buildTagBytes(tags));
        }
    }

    private byte[] buildPinConfig(OnlinePinConfig onlinePinConfig) {
        if (null == onlinePinConfig) {
            return null;
        }

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // wk index
            WorkingKey wk = onlinePinConfig.getWorkingKey();
            if (null == wk) {
                throw new IllegalArgumentException("wk should not be null!");
            }
            int wkIndex;
            byte[] wkData;
            // Both branches send the same index. Only an outside working key sends its key bytes;
            // otherwise an empty array makes the key length field carry 0.
            if (wk.isUsingOutWK()) {
                wkIndex = wk.getIndex();
                wkData = wk.getWk();
            } else {
                wkIndex = wk.getIndex();
                wkData = new byte[0];
            }
            // pin manage type
            KeyManageType manageType = onlinePinConfig.getPinManageType();
            // inputMaxLen
            int inputMaxLen = onlinePinConfig.getInputMaxLen();
            // padding
            byte[] padding = onlinePinConfig.getPinPadding();
            // enter enabled
            boolean enterEnabled = onlinePinConfig.isEnterEnabled();
            // pin timeout
            int timeout = onlinePinConfig.getTimeout();
            // display content
            String displayContent = onlinePinConfig.getDisplayContent();

            // The order of writes is the payload layout: index, manage type, one zero byte, 20
            // filler bytes, key length and key, max PIN length, 10 padding bytes, enter flag,
            // timeout, then display length and text. Reordering or resizing any write shifts every
            // later field.
            IntegerSerializer integerSerializer = new IntegerSerializer();
            // write
            bos.write(integerSerializer.serialize(wkIndex));
            bos.write(new KeyManageTypeSerializer().serialize(manageType));
            // write a zero byte
            bos.write(0x00);
            // write 20 bytes of 'F'
            byte[] ksn = new byte[20];
            Arrays.fill(ksn, (byte) 0x46);
            bos.write(ksn);
            // write wk len
            bos.write(ISOUtils.intToBCD(wkData.length, 4, true));
            // write wk data
            bos.write(wkData);
            // write pin max len
            bos.write(integerSerializer.serialize(inputMaxLen));
            // write pin padding
            if (padding == null) {
                // Missing padding becomes ten zero bytes, and supplied padding must be exactly ten
                // bytes long or the call fails.
                padding = new byte[10];
                Arrays.fill(padding, (byte) 0x00);
            }
            if (padding.length != 10) {
                throw new EmvTransferException("pin padding length should be 10!");
            }
            bos.write(padding);
            // write enter enabled
            if (enterEnabled) {
                bos.write(integerSerializer.serialize(1));
            } else {
                bos.write(integerSerializer.serialize(0));
            }
            // write timeout
            bos.write(integerSerializer.serialize(timeout));
            // write display len
            byte[] displayData = displayContent.getBytes("GBK");
            // The length counts GBK bytes, not characters, so two Chinese characters give 4 bytes.
            // A null display text throws at the getBytes call above, and the catch below wraps
            // that failure.
            bos.write(ISOUtils.intToBCD(displayData.length, 4, true));
            // write display content
            bos.write(displayData);

            byte[] pinCfg = bos.toByteArray();
            logger.debug("pin config payload length:" + pinCfg.length);
            return pinCfg;
        } catch (Exception e) {
            // Every failure ends up as one EmvTransferException with a prefixed message and the
            // original exception as its cause. That includes the null-key and padding-length
            // checks above, so the padding exception is wrapped a second time.
            throw new EmvTransferException("failed to create pinconfg payload:" + e.getMessage(), e);
        }
    }

    @Override
    protected EmvModule getModule() {
        return (EmvModule) getDevice().getStandardModule(ModuleType.COMMON_EMV);
    }

    @Override
    public byte[] getBalance(int paramBalance) {
        // Returns null for every balance type, so callers must handle a null result.
        return null;
    }


    @Override
    public void sendIccResult(byte[] resultData) {
        // NOTHING TO DO
    }

    @Override
    public void setBalance(int balanceType, byte[] balanceData) {
        // NOTHING TO DO
    }


    @Override
    public void setBalanceWithLimit(int balanceType, byte[] balanceData, int singleAmountLimit) {
        // NOTHING TO DO
    }

    private BaseEmvModule getEmvModule() {
        // The cast expects the device's COMMON_EMV module to be a BaseEmvModule; any other type
        // fails with ClassCastException.
        BaseEmvModule module = (BaseEmvModule) getModule();
        // The mode is set again on every fetch, so a mode set elsewhere on the module is replaced
        // before this controller uses it.
        module.setWorkingMode(workingMode);
        return module;
    }

    @Override
    public EmvTransInfo executeTransaction(EmvPackageParams requestParameter ,EmvTransInfo emvTransInfo) {
        return getEmvModule().runTransaction(requestParameter,emvTransInfo);
    }

    @Override
    protected void applyCheckMode(EmvPackageParams tagData, boolean ecFirstThenEmv) {
        // Only the flag reaches the module; the tagData parameter is ignored.
        getEmvModule().setCheckMode(ecFirstThenEmv);
    }

    @Override
	protected EmvTransInfo executeSecondIssuance(EmvPackageParams requsetParameter, SecondIssuanceRequest secondIssuanceRequest,EmvTransInfo emvTransInfo) {
    	// The request parameters are not forwarded; only the second-issuance request and the
    	// transaction info reach the module.
    	return getEmvModule().runSecondIssuance(secondIssuanceRequest, emvTransInfo);
	}

    @Override
    protected void setFeatureEnabled(boolean enabled) {
        // NOTHING TO DO
    }

	@Override
    public void startEmv(int transactionType, int authAmtLimitBalance,
                         BigDecimal limitAuthAmt, BigDecimal categoryCode,
                         boolean ecFirstThenEmv, boolean fetchCardNumber) {
        super.startEmv(transactionType, authAmtLimitBalance, limitAuthAmt, categoryCode, ecFirstThenEmv,
                fetchCardNumber);
    }

    @Override
    public EmvCardInfo getCardInfo(Set<Integer> tagSet) {
        return getEmvModule().fetchCardInfo(tagSet);
    }

    @Override
    public EmvTransInfo getTransferInfo(Set<Integer> tagSet) {
        // Passes the base class's current transaction info to the module along with the requested
        // tags.
        return getEmvModule().runWithTags(tagSet, getCurrentTransInfo());
    }
}
