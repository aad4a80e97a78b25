/*
 * Declares the device operations a payment app calls: SDK setup and teardown, connect and close,
 * waiting for a card, PIN entry, IC and cipher data reads, online IC processing, ending PBOC,
 * display, device info, working key and MAC, status observation, debug mode and AID or RID
 * updates. Apart from initSDK, destorySDK, interruptCMD and setDebug, each method returns void and
 * reports its outcome through callback objects passed with the call. The interface fixes no call
 * order.
 */
package com.dorvafen.device;

import android.content.Context;

public interface DeviceSdk {

    /**
     * 初始化
     */
    void initSDK(Context context);

    /**
     * 销毁
     */
    void destorySDK();

    /**
     * 连接设备
     */
    void connectDevice(String name, String address, ConnectCallback callback);

    /**
     * 关闭设备
     */
    void closeDevice(CloseCallback callback);

    /**
     * 刷卡
     */
    void startWaitingCard(CardSwipeCallback callback, CardReaderCallback cardReaderCallback);

    /**
     * 终止命令的执行
     */
    void interruptCMD();


    /**
     * 输入密码
     */
    void inputPin(PinInputCallback inputCallback, PinResultCallback resultCallback);


    /**
     * 读取IC卡数据
     */
    void startPBOCReadICData(IcDataCallback callback);

    /**
     * IC卡联机处理
     */
    void onLineICProcess(OnlineData onlineData, OnlineResultCallback callback);

    /**
     * 结束PBOC流程
     */
    void pbocStop(PbocStopCallback callback);

    /**
     * 展示信息
     */
    void displayLines(DisplayLine line, DisplayCallback callback);

    /**
     * 获取设备信息
     */
    void getDeviceInfo(DeviceInfoCallback callback);

    /**
     * 读取密文数据
     */
    void startPBOCReadCipherData(CipherDataCallback callback);

    /**
     * 设备状态监测
     */
    void deviceStatusObserver(DeviceStatusListener callback);

    /**
     * 更新工作密钥
     */

    void updateWorkingKey(WorkingKeyData workingKeyData, WorkingKeyCallback callback);

    /**
     * 获取MAC值
     */
    void calculateMac(String macDataStr, MacResultCallback callback);

    /**
     * 是否是DEBUG模式
     */
    void setDebug(boolean debug);

    /**
     * Takes each AID as one string element, and reports success or failure through the
     * AidRidUpdateCallback that updateRid also uses.
     */
    void updateAid(String[] aids, AidRidUpdateCallback callback);

    void updateRid(String[] rids, AidRidUpdateCallback callback);

}
