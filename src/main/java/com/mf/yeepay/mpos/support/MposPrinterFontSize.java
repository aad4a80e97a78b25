package com.mf.yeepay.mpos.support;

/**
 * mpos打印机字号
 */

public enum MposPrinterFontSize {
    /**
     * Only these three sizes exist; a caller with any other size has to round to one of them.
     */
    PT10,//10号字体
    PT12,//12号字体
    PT14,//14号字体
}
