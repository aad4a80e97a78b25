package com.brirara.apiservice.aidl.decodeengine;

import com.brirara.apiservice.aidl.UsdkServiceBase;

/**
 * 接口返回码常量定义
 * 函数中返回值如果小于0，表示调用失败，存在异常情况；如果大于0，则函数调用正常，但返回值所指的情况不代表函数调用的成功与失败。
 * 例如：函数返回值为PENDING，并不代表函数调用失败，同时也不代表函数调用成功（调用是否成功与函数类型有关，具体参考函数说明）。
 */
public class DecodeEngineCodes extends UsdkServiceBase {

    /**
     * 调用失败
     */
    public static final int FAIL = -1;
    /**
     * 调用成功
     */
    public static final int SUCCESS = 1;
    /**
     * 处理中;(如函数返回PENDING，并不代表函数调用失败，同时也不代表函数调用成功)
     */
    public static final int PENDING = 2;
    /**
     * 超时
     */
    public static final int TIMEOUT = 3;
    /**
     * 操作被取消
     */
    public static final int CANCELLED = 5;
    /**
     * 无效物理按键码
     */
    public static final int INVALID_PARAM = 6;
    /**
     * 数据准备完毕
     */
    public static final int DATA_READY = 7;
    /**
     * 操作失败(文件操作失败等一般性错误)
     */
    public static final int ERROR_IO = -5;
    /**
     * 操作失败（数据格式等错误）
     */
    public static final int ERROR_FORMAT = -6;
    /**
     * 操作失败（如未预置功能包）
     */
    public static final int ERROR_NOT_SUPPORTED = -20;
}
