/*
 * Public-field result of reading an offline flow: raw flow bytes, null until filled, with PAN,
 * date, time, amount and serial.
 */
package com.mf.mpos.lefu;

public class MPosQpbocReadFlowResult {
   public byte[] flowData = null;
   public String pan;

    public String postDate;

    public String amount;
    public String panSerial;
    public String postTime;

    public MPosQpbocReadFlowResult() {
    }
}
