package com.brirara.apiservice.aidl.update;

/**
 * 系统升级模式
 */
public interface UpdateModes
{
    /** 普通模式，不强制升级 */
    int NORMAL = 0;

    /** 强制升级模式 */
    int MODE_FORCE = 0x01;

}
