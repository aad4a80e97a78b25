package com.brirara.apiservice.aidl.deviceadmin;

/**
 * 参考{@link DeviceAdmin}
 */
public interface DeviceAdminCodes {

    /**
     * 设置/查询以太网, 常量值12296
     */
    public static final int DeviceAdminCode12296 = 12296;

    /**
     * 设置/查询移动网络, 常量值12295
     */
    public static final int DeviceAdminCode12295 = 12295;

    /**
     * 设置/查询摄像头, 常量值12297
     */
    public static final int DeviceAdminCode12297 = 12297;

    /**
     * 设置/查询陀螺仪, 常量值12298
     */
    public static final int DeviceAdminCode12298 = 12298;

    /**
     * 设置/查询重力感应, 常量值12299
     */
    public static final int DeviceAdminCode12299 = 12299;

    /**
     * 设置/查询指纹设备, 常量值12300
     */
    public static final int DeviceAdminCode12300 = 12300;

    /**
     * 设置/查询周围环境, 常量值12301
     */
    public static final int DeviceAdminCode12301 = 12301;

    /**
     * 设置/查询接近光, 常量值12302
     */
    public static final int DeviceAdminCode12302 = 12302;

    /**
     * 设置/查询后视摄像头, 常量值8192
     */
    public static final int DeviceAdminCode8192 = 8192;

    /**
     * 设置/查询通话模块, 常量值8193
     */
    public static final int DeviceAdminCode8193 = 8193;

    /**
     * 设置/查询RJ45接口, 常量值8194
     */
    public static final int DeviceAdminCode8194 = 8194;

    /**
     * 设置/查询无线网络, 常量值12290
     */
    public static final int DeviceAdminCode12290 = 12290;

    /**
     * 设置/查询手电筒, 常量值12288
     */
    public static final int DeviceAdminCode12288 = 12288;

    /**
     * 设置/查询红外设备, 常量值12291
     */
    public static final int DeviceAdminCode12291 = 12291;

    /**
     * 设置/查询音频通道, 常量值12292
     */
    public static final int DeviceAdminCode12292 = 12292;

    /**
     * 设置/查询磁条卡, 常量值12289
     */
    public static final int DeviceAdminCode12289 = 12289;

    /**
     * 设置/查询NFC, 常量值12294
     */
    public static final int DeviceAdminCode12294 = 12294;

    /**
     * 设置/查询蓝牙, 常量值12293
     */
    public static final int DeviceAdminCode12293 = 12293;

    /**
     * 设置/查询IC卡与SAM槽1, 常量值4096
     */
    public static final int DeviceAdminCode4096 = 4096;

    /**
     * 设置/查询SAM2槽位, 常量值4097
     */
    public static final int DeviceAdminCode4097 = 4097;

    /**
     * 设置/查询SAM3槽位, 常量值4098
     */
    public static final int DeviceAdminCode4098 = 4098;

    /**
     * 设置/查询SAM4槽位, 常量值4099
     */
    public static final int DeviceAdminCode4099 = 4099;

    /**
     * 设置/查询SAM5槽位, 常量值4100
     */
    public static final int DeviceAdminCode4100 = 4100;

    /**
     * 设置/查询扫码设备, 常量值4353
     */
    public static final int DeviceAdminCode4353 = 4353;
}
