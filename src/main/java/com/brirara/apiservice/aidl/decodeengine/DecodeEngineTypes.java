package com.brirara.apiservice.aidl.decodeengine;

/**
 * 编码类型
 */
public interface DecodeEngineTypes {
    /**
     * CODABAR,常量值257
     */
    public static final String CodeType257 = "257";
    /**
     * CODE 11, 常量值258
     */
    public static final String CodeType258 = "258";
    /**
     * CODE 128, 常量值769
     */
    public static final String CodeType769 = "769";
    /**
     * EAN8, 常量值1025
     */
    public static final String CodeType1025 = "1025";
    /**
     * UPCE, 常量值1026
     */
    public static final String CodeType1026 = "1026";
    /**
     * EAN13, 常量值1281
     */
    public static final String CodeType1281 = "1281";
    /**
     * UPCA, 常量值7169
     */
    public static final String CodeType7169 = "7169";
    /**
     * UPCE1, 常量值7425
     */
    public static final String CodeType7425 = "7425";
    /**
     * CODE 39, 常量值1283
     */
    public static final String CodeType1283 = "1283";
    /**
     * CODE 32, 常量值1282
     */
    public static final String CodeType1282 = "1282";
    /**
     * ISSN, 常量值1537
     */
    public static final String CodeType1537 = "1537";
    /**
     * ISBN, 常量值1538
     */
    public static final String CodeType1538 = "1538";
    /**
     * ISMN, 常量值1539
     */
    public static final String CodeType1539 = "1539";
    /**
     * CODE 93, 常量值1793
     */
    public static final String CodeType1793 = "1793";
    /**
     * CODE 32, 常量值2049
     */
    public static final String CodeType2049 = "2049";
    /**
     * ITF14, 常量值2305
     */
    public static final String CodeType2305 = "2305";
    /**
     * ITF, 常量值2306
     */
    public static final String CodeType2306 = "2306";
    /**
     * INTERLEAVED 25, 常量值2561
     */
    public static final String CodeType2561 = "2561";
    /**
     * ITF6, 常量值2562
     */
    public static final String CodeType2562 = "2562";
    /**
     * ITF10, 常量值2563
     */
    public static final String CodeType2563 = "2563";
    /**
     * CODE BC412, 常量值2817
     */
    public static final String CodeType2817 = "2817";
    /**
     * CODE 25, 常量值2818
     */
    public static final String CodeType2818 = "2818";
    /**
     * MATRIX 25, 常量值3073
     */
    public static final String CodeType3073 = "3073";
    /**
     * INDUSTRIAL 25, 常量值3074
     */
    public static final String CodeType3074 = "3074";
    /**
     * PDF417, 常量值4097
     */
    public static final String CodeType4097 = "4097";
    /**
     * MICRO_PDF417, 常量值4353
     */
    public static final String CodeType4353 = "4353";
    /**
     * DATACODE, 常量值4609
     */
    public static final String CodeType4609 = "4609";
    /**
     * MAXICODE, 常量值5377
     */
    public static final String CodeType5377 = "5377";
    /**
     * QRCODE, 常量值5378
     */
    public static final String CodeType5378 = "5378";
    /**
     * US_POSTNET, 常量值5379
     */
    public static final String CodeType5379 = "5379";
    /**
     * RSS14, 常量值5633
     */
    public static final String CodeType5633 = "5633";
    /**
     * AZTEC, 常量值6145
     */
    public static final String CodeType6145 = "6145";
    /**
     * MESA, 常量值6401
     */
    public static final String CodeType6401 = "6401";
    /**
     * IEE420, 常量值6657
     */
    public static final String CodeType6657 = "6657";
    /**
     * PLESSEY, 常量值6913
     */
    public static final String CodeType6913 = "6913";
}
