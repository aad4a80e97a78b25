package com.brirara.apiservice.aidl.device;

/**
 * 设备的终端类型定义常量
 */
public interface DeviceKind {
    /**
     * 未知类型,常量值-1
     */
    int UNKNOW = -1;

    /**
     * 0型机器,常量值0
     */
    int KindZero = 0;

    /**
     * 1型机器,常量值1
     */
    int KindOne = 1;

    /**
     * 2型机器,常量值2
     */
    int KindTwo = 2;

    /**
     * 3型机器,常量值3
     */
    int KindThree = 3;
}
