package com.brirara.apiservice.aidl.decodeengine;

/**
 * 选项标记
 */
public interface DecodeEngineOptions {
    /**
     * 根据实际定义
     */
    public static final int OptionOne = 0x01;
}
