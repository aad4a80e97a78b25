/*
 * Runs a QPBOC transaction on the device. buildRequest fills the shared request field with the
 * transaction type, the authorised-amount value, optional qualifier bytes, the formatted amount
 * and the required tag list. Each startQPBOC then sends that field as an EmvTagDataRequest and
 * returns the EmvTransInfo from the response. The tag list is encoded once, when the class loads,
 * and every call replaces the request field before sending it.
 */
package com.newland.emv;

import com.newland.me.emv.EmvTagDataRequest;
import com.newland.me.emv.module.EmvTagDataSet;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.util.Dump;
import com.newland.mtypex.BaseModule;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class QpbocModuleImpl extends BaseModule implements QPBOCModule {

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_QPBOC;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    public QpbocModuleImpl(com.newland.mtypex.DeviceContext deviceContext) {
        super(deviceContext);
    }

    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(QpbocModuleImpl.class);
    /**
     * Static initializers run top to bottom, so the logging block below must stay after both this
     * field and logger.
     */
    protected static byte[] transTags = EmvTagEncoder.encodeTags(EmvTransInfo.getRelativeTags(EmvTransInfo.class));

    static {
        logger.debug("trans context:" + Dump.getHexDump(transTags));
    }

    protected EmvTagDataSet request;

    /**
     * Converts the amount to minor units as a digit string: it rounds half-up to 2 decimals, then
     * multiplies by 100. For example, 12.345 becomes 12.35, then 1235, and is returned as "1235".
     * Anything above 999999999999 minor units throws IllegalArgumentException.
     */
    private String formatAmount(BigDecimal amt) {
        //decimal length fixed = 2
        BigDecimal am = amt.setScale(2, RoundingMode.HALF_UP);
        BigInteger lens = am.multiply(new BigDecimal("100")).toBigInteger();
        // The range check runs on the full value in minor units.
        if (lens.compareTo(BigInteger.valueOf(999999999999l)) > 0) {
            throw new IllegalArgumentException("amt out of range:" + lens);
        }
        return lens.toString();
    }

    protected void buildRequest(int transType, int authorisedAmt, BigDecimal transAmt, boolean isCuup) {
        request = new EmvTagDataSet();
        request.setTransType(transType);
        request.setAuthorisedAmt(authorisedAmt);
        // Only the isCuup path sets qualifier bytes; otherwise none are set here.
        if (isCuup) {
            request.setTransQualifiers(new byte[]{(byte) 0x36, (byte) 0x80, (byte) 0x00, (byte) 0x80});
        }
        // A null amount leaves the amount unset instead of reaching formatAmount.
        if (null != transAmt) {
            request.setAmount(formatAmount(transAmt));
        }
        request.setRequiredTags(transTags);
    }

    @Override
    public void setWorkingMode(EmvWorkingMode workingMode) {
        this.workingMode = workingMode;
    }


    @Override
    public EmvTransInfo startQPBOC(BigDecimal transAmt, long timeout, TimeUnit unit) {
        // Uses fixed defaults: transaction type 0, authorised-amount value 0x0B and no qualifier
        // bytes.
        buildRequest(0, 0x0B, transAmt, false);
        // executeWithin waits at most the caller's timeout, and the cast expects an
        // EmvTagDataResponse for this request.
        return ((EmvTagDataRequest.EmvTagDataResponse) executeWithin(new EmvTagDataRequest(request), timeout, unit)).getTransInfo();
    }

    @Override
    public EmvTransInfo startQPBOC(int transType, int authorisedAmt, BigDecimal transAmt, long timeout, TimeUnit unit) {
        // Delegates with isCuup set to false.
        return startQPBOC(transType, authorisedAmt, transAmt, timeout, unit, false);
    }

    @Override
    public EmvTransInfo startQPBOC(int transType, int authorisedAmt, BigDecimal transAmt, long timeout, TimeUnit unit, boolean isCuup) {
        buildRequest(transType, authorisedAmt, transAmt, isCuup);
        return ((EmvTagDataRequest.EmvTagDataResponse) executeWithin(new EmvTagDataRequest(request), timeout, unit)).getTransInfo();
    }
}
