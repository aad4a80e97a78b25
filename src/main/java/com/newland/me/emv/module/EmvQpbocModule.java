/*
 * Runs a QPBOC transaction on the device. Each startQPBOC overload builds a fresh EmvTagDataSet in
 * transPackage, wraps it in an EmvTagDataRequest, executes it with the caller's timeout and
 * returns the EmvTransInfo taken from the response. The tag list to request is computed once per
 * class load and shared by every package built here. transPackage holds the package from the most
 * recent call.
 */
package com.newland.me.emv.module;

import com.newland.me.emv.EmvTagDataRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.util.Dump;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class EmvQpbocModule extends BaseModule implements QPBOCModule {
    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(EmvQpbocModule.class);
    /**
     * Built and logged once at class load, then set as the card data of every package.
     */
    protected static byte[] tagData = BaseEmvModule.buildTagBytes(EmvTransInfo.getRelativeTags(EmvTransInfo.class));

    static {
        logger.debug("trans context:" + Dump.getHexDump(tagData));
    }

    protected EmvTagDataSet transPackage;

    public EmvQpbocModule(DeviceContext deviceContext) {
        super(deviceContext);
    }

    private String formatAmount(BigDecimal money) {
        // Rounds to cents, then scales to a whole count of minor units: 12.345 becomes 12.35, then
        // 1235, and is sent as "1235". A result over 999999999999 (twelve digits) throws
        // IllegalArgumentException.
        money = money.setScale(2, RoundingMode.HALF_UP);
        BigInteger amt = money.multiply(new BigDecimal("100")).toBigInteger();
        if (amt.compareTo(BigInteger.valueOf(999999999999L)) > 0) {
            throw new IllegalArgumentException("amt out of range:" + amt);
        }
        return amt.toString(10);
    }

    protected void buildPackage(int transType, int cardEntryMode, BigDecimal money, boolean hasKernelData) {
        transPackage = new EmvTagDataSet();
        transPackage.setTransType(transType);
        transPackage.setTransFlags(cardEntryMode);
        if(hasKernelData){
            // Kernel data is set only when hasKernelData is true; otherwise the field stays null.
            transPackage.setKernelData(new byte[] { 0x36, (byte) 0x80, 0x00, (byte) 0x80 });
        }
        // A null amount leaves the amount field null and skips formatAmount.
        if (money != null) {
            transPackage.setAmount(formatAmount(money));
        }
        transPackage.setCardData(tagData);
    }

    @Override
    public String getExModuleType() {
        return null;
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
    public void setWorkingMode(EmvWorkingMode workingMode) {
    	this.workingMode = workingMode;
    }

	@Override
	public EmvTransInfo startQPBOC(int transType, int cardEntryMode,
			BigDecimal money, long timeout, TimeUnit unit) {
		return this.startQPBOC(transType, cardEntryMode, money, timeout, unit, false);
	}

	@Override
	public EmvTransInfo startQPBOC(int transType, int cardEntryMode,
			BigDecimal money, long timeout, TimeUnit unit, boolean hashKernelData) {
		buildPackage(transType, cardEntryMode, money, hashKernelData);
		return ((EmvTagDataRequest.EmvTagDataResponse) execute(new EmvTagDataRequest(transPackage), timeout, unit)).getTransInfo();
	}

	@Override
	public EmvTransInfo startQPBOC(BigDecimal money, long timeout,
			TimeUnit unit) {
		// This amount-only overload fixes both values; the other overloads take them from the
		// caller and can also ask for kernel data.
		int transType = 0x00;
		int cardEntryMode = 0x0B;
		buildPackage(transType, cardEntryMode, money, false);
		return ((EmvTagDataRequest.EmvTagDataResponse) execute(new EmvTagDataRequest(transPackage), timeout, unit)).getTransInfo();
	}
}
