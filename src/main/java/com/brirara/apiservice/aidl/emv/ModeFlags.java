package com.brirara.apiservice.aidl.emv;

/**
 * The interface Mode flags.
 */
public interface ModeFlags {
    /**
     * These are sequential codes, not bits: MODE_SWIPE | MODE_INSERT gives 0x03, which is
     * MODE_TAP.
     */
    int NORMAL = 0x00;
    int MODE_SWIPE = 0x01; // 刷卡
    int MODE_INSERT = 0x02; // 插卡
    int MODE_TAP = 0x03; // 挥卡
    int MODE_FALLBACK = 0x04;
    int MODE_MANUAL = 0x05; // 手输卡号
}
