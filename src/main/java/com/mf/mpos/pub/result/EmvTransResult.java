/*
 * Holds an EMV transaction outcome: the card number, the AID list and a result code, each with a
 * plain getter and setter. EnumTransResult maps the device result bytes 0x01 to 0x04 to SUCCESS,
 * FAIL, CARD_LOCK and APP_LOCK, and toByte maps them back.
 */
package com.mf.mpos.pub.result;

public class EmvTransResult extends CommResult {
    /**
     * 交易主帐号
     */
    private String                          cardNo;
    /**
     * emv交易结果枚举
     */
    private EmvTransResult.EnumTransResult  emvTransResult;
    /**
     * 卡片AID列表
     */
    private String                          aidList;
    /**
     * @return the cardNo
     */
    public String getCardNo() {
        return cardNo;
    }
    /**
     * @param cardNo the cardNo to set
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    /**
     * @return the emvTransResult
     */
    public EmvTransResult.EnumTransResult getEmvTransResult() {
        return emvTransResult;
    }
    /**
     * @param emvTransResult the emvTransResult to set
     */
    public void setEmvTransResult(EmvTransResult.EnumTransResult emvTransResult) {
        this.emvTransResult = emvTransResult;
    }
    
    
    /**
     * @return the aidList
     */
    public String getAidList() {
        return aidList;
    }
    /**
     * @param aidList the aidList to set
     */
    public void setAidList(String aidList) {
        this.aidList = aidList;
    }
    /**
     * emv交易结果枚举类
     */
    public enum EnumTransResult {
        /**
         * Each constant stores the byte that toByte returns, and toEnum inverts these four values.
         */
        SUCCESS((byte) 0x01), FAIL((byte) 0x02), CARD_LOCK((byte) 0x03),APP_LOCK((byte) 0x04);
        private byte value;

        EnumTransResult(byte value) {
            this.value = value;
        }

        public byte toByte() {
            return value;
        }

        /**
         * An unmatched byte falls through the switch and keeps the starting value, so 0x05 or 0x00
         * returns SUCCESS.
         */
        public static EmvTransResult.EnumTransResult toEnum(byte cardType) {
            EmvTransResult.EnumTransResult ret = SUCCESS;
            switch (cardType) {
                case (int) 0x01:
                    ret = SUCCESS;
                    break;
                case (int) 0x02:
                    ret = FAIL;
                    break;
                case (int) 0x03:
                    ret = CARD_LOCK;
                    break;
                case (int) 0x04:
                    ret = APP_LOCK;
                    break;
            }
            return ret;
        }
    }
}
