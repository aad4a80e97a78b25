/*
 * Passes EMV transaction calls to the device's "EMV_INNERLEVEL2" extension module, and calls that
 * module's JNI bindings directly for tag reads, writes and contact-card suspension. Results from
 * the host application (chosen AID, amount, ICC response, PIN block) go to callback objects kept
 * in a shared EmvRunnableHolder. Each send method throws DeviceRTException -107 while the matching
 * callback field is unset, so those methods can only be called once it has been filled. The card
 * reader type prefers the holder's current module type over the superclass value.
 */
package com.newland.me.emv.control;

import com.newland.me.emv.module.AbstractEmvController;
import com.newland.me.emv.module.AbstractEmvModule;
import com.newland.me.emv.module.EmvPackageParams;
import com.newland.me.emv.module.ProcessType;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

/**
 * 交易流程控制器实现
 */
public class EmvTransControllerImpl extends AbstractEmvController implements EmvTransController {

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(EmvTransControllerImpl.class);

    /**
     * Volatile, so a holder assigned in one thread is seen by threads calling the send and cancel
     * methods.
     */
    volatile EmvRunnableHolder callbacks;

    public EmvTransControllerImpl(Device device, int cardReaderType, EmvControllerListener emvControllerListener) {
        super(device, cardReaderType, emvControllerListener);
        callbacks = new EmvRunnableHolder();
    }

    public EmvTransControllerImpl(Device device, EmvControllerListener emvControllerListener) {
        super(device, emvControllerListener);
        callbacks = new EmvRunnableHolder();
    }

    public EmvTransControllerImpl(Device device, EmvControllerListener emvControllerListener,
                                  List<ProcessType> processTypes) {
        super(device, emvControllerListener, processTypes);
        callbacks = new EmvRunnableHolder();
    }

    @Override
    public int getCardReaderType() {
        // Contact reader maps to 0 and contactless reader to 1; a null or any other module type
        // falls back to the superclass value.
        ModuleType currentModule = callbacks.getCurrentModuleType();
        if (currentModule != null) {
            // 接触式读卡器
            if (currentModule == ModuleType.COMMON_CARDREADER) {
                return 0;
            }
            // 非接读卡器
            if (currentModule == ModuleType.COMMON_RFCARDREADER) {
                return 1;
            }
        }
        return super.getCardReaderType();
    }

    /**
     * 执行EMV交易流程
     */
    @Override
    public EmvTransInfo transact(EmvPackageParams emvPackageParams, EmvTransInfo emvTransInfo) {
        return getInnerLevel2Module().transact(emvPackageParams, emvTransInfo);
    }

    @Override
    public EmvTransInfo transactSecondIssuance(
            EmvPackageParams emvPackageParams, SecondIssuanceRequest secondIssuanceRequest,
            EmvTransInfo emvTransInfo) {
        return getInnerLevel2Module().transactSecondIssuance(emvPackageParams, secondIssuanceRequest,
            emvTransInfo);
    }

    /**
     * 设置TAG数据
     */
    @Override
    public void setData(int tag, byte[] value) {
        // The whole array is written, so its length is the data length; value must be non-null.
        getInnerLevel2Module().jni.jniemvsetdata(tag, value, value.length);
    }

    /**
     * 给某个标签写一个值
     */
    @Override
    public void writeNlTagData(int tag, byte[] data, int dLen) {
        // dLen is passed on unchecked, so it is the caller's job to keep it within data.length.
        getInnerLevel2Module().jni.jniemvWriteNLTagData(tag, data, dLen);
    }

    @Override
    public void onStart(EmvPackageParams emvPackageParams) {
    }

    @Override
    public void resumeTrans(EmvPackageParams emvPackageParams, boolean emvResult) {
        getInnerLevel2Module().resumeTrans(emvPackageParams, emvResult);
    }

    @Override
    public byte[] getTagData(int tag) {
        // The buffer holds any tag value up to 256 bytes; on success only the first len[0]
        // bytes are copied out.
        byte[] buff = new byte[256];
        int[] len = new int[]{0};
        // Only a return of 0 counts as success; any other code gives null instead of an exception.
        int rv = getInnerLevel2Module().jni.jniemvICCGetDataByTagName(tag, buff, len);
        if (rv == 0) {
            byte[] ret = new byte[len[0]];
            System.arraycopy(buff, 0, ret, 0, len[0]);
            return ret;
        } else {
            return null;
        }
    }

    /**
     * 挂起EMV流程
     */
    @Override
    public void suspendEmv(boolean isRfCard) {
        logger.debug("--beforeEmvStart--------SUSPEND-----------isRfCard:" + isRfCard);
        if (isRfCard) {
            // Contactless cards suspend through the module's own suspend method, contact cards
            // through the JNI call directly; both pass 0.
            getInnerLevel2Module().suspend(0);
        } else {
            getInnerLevel2Module().jni.jniemvSuspend(0);
        }
    }

    @Override
    public void cancelPinInput() {
        if (callbacks == null || callbacks.pinEntryRunnable == null) {
            throw new DeviceRTException(-107,
                "pinEntryRunnable should not be null!");
        }
        // Cancellation reuses the PIN result callback with length -1 and no block, the same signal
        // sendPinInputResult sends for a null block.
        callbacks.pinEntryRunnable.onPinInput(-1, null);
    }

    @Override
    public EmvCardInfo getCardInfo(Set<Integer> tags) {
        // Card info is read without a process config, while getTransferInfo passes the current
        // one.
        return getInnerLevel2Module().getEmvInfo(EmvCardInfo.class, null, tags);
    }

    @Override
    public EmvTransInfo getTransferInfo(Set<Integer> tags) {
        return getInnerLevel2Module().getEmvInfo(EmvTransInfo.class, getProcessConfig(), tags);
    }

    @Override
    public AbstractEmvModule getModule() {
        return getInnerLevel2Module();
    }

    protected InnerLevel2EmvModule getInnerLevel2Module() {
        // Looked up by name on every call rather than cached, so each method uses whichever module
        // the device holds at that moment.
        return (InnerLevel2EmvModule) getDevice().getExModule(
            "EMV_INNERLEVEL2");
    }

    /**
     * 设置流程配置信息
     */
    void applyConfig() {
        // Pushes the current process config into the module; the module keeps using the old config
        // until this runs.
        getInnerLevel2Module().setProcessConfig(getProcessConfig());
    }

    protected int getTagFlag() {
        byte[] buff = new byte[1];
        int[] len = new int[]{0};
        // Tag 0x9F17 is read into a one-byte buffer and its first byte returned sign-extended, so
        // a stored 0x80 comes back as -128; failure returns -1.
        int rv = getInnerLevel2Module().jni.jniemvICCGetDataByTagName(0x9F17, buff, len);
        if (rv == 0) {
            return buff[0];
        } else {
            return -1;
        }
    }

    /**
     * 选择应用
     */
    @Override
    public void selectApplication(byte[] aid) {
        if (callbacks == null || callbacks.aidSelectRunnable == null) {
            throw new DeviceRTException(-107,
                "aidselectRunnable should not be null!");
        }
        callbacks.aidSelectRunnable.onAidSelected(aid);
    }

    /**
     * 发送金额输入
     */
    @Override
    public void sendAmtInputResult(BigDecimal amount) {
        if (callbacks == null || callbacks.amtEntryRunnable == null) {
            throw new DeviceRTException(-107,
                "amtEntryRunnable should not be null!");
        }
        callbacks.amtEntryRunnable.onAmountInput(amount);
    }

    /**
     * 发送IC卡通讯结果
     */
    @Override
    public void sendIccResult(byte[] result) {
        if (callbacks == null || callbacks.iccCommRunnable == null) {
            throw new DeviceRTException(-107,
                "iccCommRunnable should not be null!");
        }
        callbacks.iccCommRunnable.onIccResult(result);
    }

    @Override
    public void sendPinInputResult(byte[] encryptedPinBlock) {
        if (callbacks == null || callbacks.pinEntryRunnable == null) {
            throw new DeviceRTException(-107,
                "pinEntryRunnable should not be null!");
        }
        // A null block is reported as -1, the same code cancelPinInput uses; otherwise the block
        // length is sent, e.g. 8 for an 8-byte block.
        int inputResult = -1;

        if (encryptedPinBlock != null) {
            inputResult = encryptedPinBlock.length;
        }
        callbacks.pinEntryRunnable.onPinInput(inputResult, encryptedPinBlock);
    }
}
