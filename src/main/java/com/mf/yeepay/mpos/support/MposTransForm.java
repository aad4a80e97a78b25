/*
 * Maps a DeviceParamter key to a value whose type is left to the implementer, as Object.
 */
package com.mf.yeepay.mpos.support;

/**
 * 转换设备参数
 */

public interface MposTransForm {
    Object tranDeviceParamter(DeviceParamter deviceParamter);
}
