/*
 * Runs a QPBOC transaction on the device in a single request. Settings stored through the setters
 * (encryption config, online PIN config and custom params) shape the next runQpboc call.
 * prepareRequest builds a fresh QpbocPackage from the call's arguments and those settings.
 * runQpboc then sends it as a plain or encrypted tag pack request and returns the transaction info
 * from the response. The tag list for the transaction context is computed once at class load and
 * sent with every request, and the startQPBOC overloads all funnel into runQpboc.
 */
package com.newland.mpos.payswiff.emv.trans;

import com.newland.mpos.payswiff.me.emv.EmvTagPackRequest;
import com.newland.mpos.payswiff.me.emv.PbocEncryptedRequest;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.me.command.pin.PinConfigPacker;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransferException;
import com.newland.mpos.payswiff.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.QPBOCModule;
import com.newland.mpos.payswiff.mtype.module.common.pin.PinManageType;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.util.Dump;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class QpbocModuleImpl extends BaseModule implements QPBOCModule {
	private static DeviceLogger LOGGER = DeviceLoggerFactory
			.getLogger(QpbocModuleImpl.class);
	/**
	 * Encoded once in the static block from EmvTransInfo's relative tags, then reused as the
	 * icData of every request.
	 */
	private static byte[] transContextTags;
	static {
		// 初始化transactionContexts的tag
		Set<Integer> transContexTags = EmvTransInfo
				.getRelativeTags(EmvTransInfo.class);
		transContextTags = EmvModuleImpl
				.toTagBytes(transContexTags);
		LOGGER.debug("trans context:" + Dump.getHexDump(transContexTags));
	}

	public QpbocModuleImpl(ModuleContext ownerContext) {
		super(ownerContext);
	}

	/**
	 * Converts to minor units after rounding half up to two decimals. Example: 12.345 becomes
	 * 12.35, then 1235, giving "1235". Amounts above 999999999999 minor units are rejected.
	 */
	private String formatAmount(BigDecimal amt) {
		BigInteger amtInteger = amt.setScale(2, RoundingMode.HALF_UP)
				.multiply(new BigDecimal("100")).toBigInteger();
		if (amtInteger.compareTo(BigInteger.valueOf(999999999999l)) > 0)
			throw new IllegalArgumentException("amt out of range:" + amtInteger);
		return amtInteger.toString();
	}

	/**
	 * When this is non-null, runQpboc switches to the encrypted request carrying the config.
	 */
	private PBOCEncryConfig pbocEncryConfig;

    private byte muitiAppSelectFlag;

	/**
	 * Written into each package's field tagged 0xDF1D by prepareRequest, whatever value it holds,
	 * including null.
	 */
	private byte[] customParams;

	/**
	 * Replaced by prepareRequest on every run and read immediately afterwards by runQpboc.
	 */
	private QpbocPackage pack;
	/**
	 * Declared volatile so that a config set on another thread is seen by the next prepareRequest.
	 * Null means no PIN config payload is sent.
	 */
	private volatile OnlinePinConfig onlinePinConfig;

	/**
	 * Builds a new package on each call, so nothing from an earlier run carries over. A null amt
	 * leaves the 0x9F02 field unset. nextAmount goes into the 0x9F03 field only when it is above
	 * zero, so zero or a negative value is dropped. Example: an amt of 5.5 becomes "550".
	 */
	private void prepareRequest(int transType, int cvmResult,
			BigDecimal amt, BigDecimal nextAmount) {
		pack = new QpbocPackage();
		pack.setTransType(transType);
		pack.setCvmResult(cvmResult);
		if (null != amt)
			pack.setAppLabel(formatAmount(amt));

		pack.setIcData(transContextTags);

		if (null != nextAmount && nextAmount.compareTo(BigDecimal.ZERO) > 0)
			pack.setAppPreferredName(formatAmount(nextAmount));
        // The PIN config payload goes in the field tagged 0xDF74. If the config cannot be encoded,
        // buildPinConfigPayload throws EmvTransferException, which aborts the run before anything
        // is sent.
        if (onlinePinConfig != null) {
            byte[] pinConfigPayload = buildPinConfigPayload(onlinePinConfig);
            pack.setIssuerScript(pinConfigPayload);
        }
        pack.setArqc(customParams);
	}

    /**
     * @param transType     交易类型
     * @param cvmResult     CVM结果
     * @param amt           交易金额，可为空
     * @param nextAmount    其他金额，可为空
     * @param timeout       超时时间
     * @param unit          超时时间单位
     * @param customTags    是否附加自定义tag
     * @return 交易信息
     */
	public EmvTransInfo runQpboc(int transType,  int cvmResult, BigDecimal amt,BigDecimal nextAmount,
			long timeout, TimeUnit unit, boolean customTags) {
		// Must run first: it replaces pack, so anything set on the package before this call would
		// be lost.
		prepareRequest(transType, cvmResult, amt, nextAmount);
        if (customTags){
            // Sets a fixed four-byte value on the 0x9F66 field only when customTags is true;
            // otherwise that field stays unset.
            pack.setCustomParams(new byte[]{0x36,(byte) 0x80,0x00,(byte) 0x80});
        }
        // The config set through setPBOCEncryConfig picks the request type. Both response types
        // yield the transaction info directly, and both use the caller's timeout.
        if (null == pbocEncryConfig) {

			return ((EmvTagPackRequest.EmvTagPackResponse) execute(new EmvTagPackRequest(pack), timeout,
					unit)).getTransInfo();
		} else {
			return ((PbocEncryptedRequest.PbocEncryptedResponse) execute(new PbocEncryptedRequest(pack, pbocEncryConfig), timeout, unit)).getTransInfo();
		}
	}

    /**
     * Encodes the online PIN settings as a flat byte record in the order written below. The record
     * holds the key index, collection mode, an algorithm byte of 0, twenty 'F' bytes, the cipher
     * length and cipher, max length, ten padding bytes, the enter-key flag and the timeout, then
     * the display text length and GBK bytes. Returns null for a null config. Any failure, such as
     * a missing working key, a wrong padding length or null display text, is rethrown as
     * EmvTransferException with the cause kept.
     */
    public byte[] buildPinConfigPayload(OnlinePinConfig config) {
        if (config == null)
            return null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            WorkingKey wk = config.getWorkingKey();
            if (wk == null)
                throw new IllegalArgumentException("wk should not be null!");
            int wkIndex;
            byte[] wkCipher = new byte[0];
            // Only an outside working key contributes cipher bytes; otherwise the cipher stays
            // empty and its length field is 0000. The index is sent in both cases.
            if (wk.isUsingOutWK()) {
                wkIndex = wk.getIndex();
                wkCipher = wk.getWk();
            } else {
                wkIndex = wk.getIndex();
            }
            PinManageType chaMode = config.getPinManageType();
            int inputMaxLen = config.getInputMaxLen();

            byte[] pinPadding = config.getPinPadding();

            boolean enterEnable = config.isEnterEnabled();

            int timeout = config.getTimeout();

            String pinDispContent = config.getDisplayContent();


            IntegerSerializer integerSerializer = new IntegerSerializer();

            //密钥索引                       Wkindex
            bo.write(integerSerializer.serialize(Integer.valueOf(wkIndex)));
            //数据采集模式                  Mode
            bo.write(new PinConfigPacker.PinManageTypeSerializer().serialize(chaMode));
            //算法标识（1字节）
            bo.write(0);
            //密钥（20字节，用‘F’填充）                           Wk
            byte[] fill = new byte[20];
            Arrays.fill(fill, (byte) 'F');
            bo.write(fill);

            //有效密钥长度（2字节）                Wklen
            bo.write(ISOUtils.intToBCD(wkCipher.length, 4, true));
            //采集密码密钥密文                     Wkcipher
            bo.write(wkCipher);
            //输入密码最大长度             Maxlen
            bo.write(integerSerializer.serialize(Integer.valueOf(inputMaxLen)));
            //填充密码（10字节）                 Pinpadding
            if (pinPadding == null) {
                pinPadding = new byte[10];
                Arrays.fill(pinPadding, (byte) 0);
            }
            if (pinPadding.length != 10) {
                throw new EmvTransferException("pin padding length should be 10!");
            }
            bo.write(pinPadding);

            // Enable enter key for empty pin
            if (enterEnable) {
                bo.write(integerSerializer.serialize(Integer.valueOf(1)));
            } else {
                bo.write(integerSerializer.serialize(Integer.valueOf(0)));
            }

            //PIN输入超时时间         Timeout
            bo.write(integerSerializer.serialize(Integer.valueOf(timeout)));
            //密码输入框提示信息长度（2字节）          Displen
            byte[] displayBytes = pinDispContent.getBytes("GBK");
            bo.write(ISOUtils.intToBCD(displayBytes.length, 4, true));
            //密码输入框提示信息（长度由Displen指定） Dispcont
            bo.write(displayBytes);

            byte[] pinConfig = bo.toByteArray();
            LOGGER.debug("pin config payload:" + Dump.getHexDump(pinConfig));
            return pinConfig;
        } catch (Exception e) {
            throw new EmvTransferException("failed to create pinconfg payload:" + e.getMessage(), e);
        }

    }

	@Override
	public byte[] getCustomParams() {
		return customParams;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

    @Override
    public byte getMuitiAppSelectFlag() {
        return muitiAppSelectFlag;
    }

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_QPBOC;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public void setCustomParams(byte[] params) {
		this.customParams = params;
	}

    @Override
    public void setMuitiAppSelectFlag(byte flag) {
        this.muitiAppSelectFlag = flag;
    }

    @Override
	public void setOnlinePinConfig(OnlinePinConfig config) {
		this.onlinePinConfig = config;
	}

	@Override
	public void setPBOCEncryConfig(PBOCEncryConfig config) {
		this.pbocEncryConfig = config;
	}

    /**
     * 启动QPBOC交易流程
     * @param transType         交易类型
     * @param cvmResult         CVM结果
     * @param amount            交易金额
     * @param timeout           超时时间
     * @param timeoutTimeUnit   超时时间单位
     * @param customTags        是否附加自定义tag
     * @return 交易信息
     */
	@Override
	public EmvTransInfo startQPBOC(int transType, int cvmResult, BigDecimal amount,
                                   long timeout, TimeUnit timeoutTimeUnit, boolean customTags) {
		// No other amount is passed, so the 0x9F03 field is omitted from the request.
		return runQpboc(transType, cvmResult, amount, null, timeout, timeoutTimeUnit,customTags);
	}

    /**
     * 启动QPBOC交易流程
     * @param transType    交易类型
     * @param cvmResult    CVM结果
     * @param amount       交易金额
     * @param nextAmount   其他金额
     * @param timeout      超时时间
     * @param timeoutTimeUnit 超时时间单位
     * @param customTags   是否附加自定义tag
     * @return 交易信息
     */
	@Override
	public EmvTransInfo startQPBOC(int transType, int cvmResult,
			BigDecimal amount, BigDecimal nextAmount, long timeout,
			TimeUnit timeoutTimeUnit,boolean customTags) {
		return runQpboc(transType, cvmResult, amount, nextAmount, timeout,
				timeoutTimeUnit,customTags);
	}

    /**
     * 以交易类型0、CVM结果11启动QPBOC交易流程
     * @param amount           交易金额
     * @param timeout          超时时间
     * @param timeoutTimeUnit  超时时间单位
     * @return 交易信息
     */
	@Override
	public EmvTransInfo startQPBOC(BigDecimal amount, long timeout,
			TimeUnit timeoutTimeUnit) {
        // Like the other overloads, this goes through runQpboc and so uses any encryption config;
        // no custom tags are added.
        return runQpboc(0, 11, amount, null, timeout, timeoutTimeUnit, false);
    }
}
