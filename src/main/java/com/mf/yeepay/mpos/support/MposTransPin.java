package com.mf.yeepay.mpos.support;

/**
 * mpos转换pin码
 */

public interface MposTransPin {
    /**
     * 转换pin
     * @param pin 刷卡返回的原始pinblock
     * @param pinKey 工作密钥的pin key
     * @return 转换后的pinBlock
     */
    byte[] transPin(byte[] pin, byte[] pinKey);
}
