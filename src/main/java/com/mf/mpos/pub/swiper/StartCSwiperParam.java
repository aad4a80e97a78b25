/*
 * Mutable parameter holder for BaseSwiper.StartCSwiper; a value whose setter is never called keeps
 * its default: amount 1, a sale, a 60 timeout, no track encryption, no tags and no MAC.
 */
package com.mf.mpos.pub.swiper;

import com.mf.mpos.pub.CommEnum.TRANSTYPE;

import java.util.List;

public class StartCSwiperParam {
    /**
     * Passed unchanged to both OpenCardReader and StartEmv; this class does not fix its units.
     */
    long amount = 1;
    TRANSTYPE transType = TRANSTYPE.FUNC_SALE;
    /**
     * Used only as the OpenCardReader timeout.
     */
    int timeout = 60;
    boolean trackencry = false;
    /**
     * When null or empty, StartCSwiper requests the default EMV tag set for the transaction type
     * instead.
     */
    List<byte[]> tags = null;
    boolean getmac = false;


    public boolean isGetmac() {
        return getmac;
    }

    public void setGetmac(boolean getmac) {
        this.getmac = getmac;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public TRANSTYPE getTransType() {
        return transType;
    }

    public void setTransType(TRANSTYPE transType) {
        this.transType = transType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isTrackencry() {
        return trackencry;
    }

    public void setTrackencry(boolean trackencry) {
        this.trackencry = trackencry;
    }

    public List<byte[]> getTags() {
        return tags;
    }

    public void setTags(List<byte[]> tags) {
        this.tags = tags;
    }
}
