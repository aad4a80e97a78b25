/*
 * Builds the tag set for a contactless start. initTransParams replaces transParams on every call,
 * so a subclass calls it before sending a start and reads the field afterwards. The requested tag
 * bytes are built once, when the class loads, and every start shares them. The working mode is a
 * plain field that setWorkingMode overwrites.
 */
package com.newland.me.emv.module;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Base of the contactless modules: the tag set a QPBOC start sends (flag, transaction type,
 * amount in minor units, the requested tags, and the TTQ when the start is enforced) and the
 * working mode it goes with.
 */
public abstract class AbstractQpbocModule extends BaseModule implements QPBOCModule {

    private static final byte[] TAGS = BaseEmvModule.buildTagBytes(EmvTransInfo.getRelativeTags(EmvTransInfo.class));

    protected EmvWorkingMode qpbocMode = EmvWorkingMode.QPBOC;

    protected EmvTagDataSet transParams;

    protected AbstractQpbocModule(DeviceContext deviceContext) {
        super(deviceContext);
    }

    protected void initTransParams(int flag, int transType, BigDecimal amount, boolean enforcedStartup) {
        transParams = new EmvTagDataSet();
        transParams.setTransFlags(flag);
        transParams.setTransType(transType);
        if (amount != null) {
            // Rounded half-up to two decimals, then moved into minor units: 25.5 gives "2550" and
            // 0.005 gives "1".
            long minor = amount.setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
            // An amount with more than twelve digits in minor units is refused before anything is
            // stored.
            if (minor > 999999999999L) {
                throw new IllegalArgumentException("amt out of range:" + minor);
            }
            transParams.setAmount(Long.toString(minor));
        }
        if (enforcedStartup) {
            // Four fixed kernel bytes, sent only on enforced starts.
            transParams.setKernelData(new byte[]{0x36, (byte) 0x80, 0x00, (byte) 0x80});
        }
        transParams.setCardData(TAGS);
    }

    @Override
    public void setWorkingMode(EmvWorkingMode workingMode) {
        this.qpbocMode = workingMode;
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
}
