/*
 * Public-field inputs for starting a QPBOC trade; tradeType is a boxed Byte, so it may be null.
 */
package com.mf.mpos.lefu;

public class MPosQPBOCStartTradeParameter {
    public Byte tradeType;
    public String tradeAmount;
    public String otherAmount;
    public String date;
    public String time;

    public MPosQPBOCStartTradeParameter() {
    }
}
