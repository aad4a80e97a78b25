package com.dorvafen.sdk;

import android.content.Context;

import com.dorvafen.callback.BatchSerialCallback;
import com.dorvafen.callback.BatteryListener;
import com.dorvafen.callback.CancelCallback;
import com.dorvafen.callback.ClearAidsCallback;
import com.dorvafen.callback.ClearPubKeyCallback;
import com.dorvafen.callback.CompletionListener;
import com.dorvafen.callback.FirmwareModeCallback;
import com.dorvafen.callback.FlagListener;
import com.dorvafen.callback.InfoListener;
import com.dorvafen.callback.MainKeyCallback;
import com.dorvafen.callback.OpenDeviceCallback;
import com.dorvafen.callback.RawDataListener;
import com.dorvafen.callback.ReadyListener;
import com.dorvafen.callback.RecordListener;
import com.dorvafen.callback.ResponseListener;
import com.dorvafen.callback.SearchCallback;
import com.dorvafen.callback.StepListener;
import com.dorvafen.callback.StopPbocCallback;
import com.dorvafen.callback.TextListener;
import com.dorvafen.callback.TradeListener;
import com.dorvafen.callback.WorkKeyCallback;
import com.dorvafen.log.LogLevel;
import com.dorvafen.model.AccountInfo;
import com.dorvafen.model.ChannelInfo;
import com.dorvafen.model.MerchantInfo;
import com.dorvafen.model.TimestampedRecord;
import com.dorvafen.model.TransactionDetail;

/**
 * 刷卡头的设备接口
 */

public interface DeviceApi {
    /**
     * 获取实例对象
     *
     * @param context 应用上下文或者蓝牙接口使用所在的activity
     */
    public DeviceApi getInstance(Context context);


    /**
     * 输出sdk版本信息
     */
    public String getLibVersion();


    /**
     * 搜索蓝牙设备
     */
    public void startSearchDevice(SearchCallback searchCallback, long scanTimeOut);


    /**
     * 停止搜检设备
     */
    public void stopSearchDevice();


    /**
     * 打开设备
     */
    public void openDevice(ChannelInfo channelInfo, OpenDeviceCallback openResultListener);


    /**
     * 获取设备基本信息
     */
    public void getDeviceInfo(InfoListener getDeviceInfoResultListener);


    /**
     * 关闭设备
     */
    public void closeDevice();


    /**
     * 判断设备是否连接
     */
    public boolean isConnectToDevice();


    /**
     * 取消设备当前正在执行的命令
     */
    public void cancelCMD(CancelCallback cancelCallback);


    /**
     * 停止PBOC流程
     */
    public void stopPBOC(StopPbocCallback stopPbocCallback);


    /**
     * 获取批次号流水号
     */
    public void getBatchSerialAndSn(TradeListener tradeListener);


    /**
     * 等待刷卡
     */
    public void waitingCard(TransactionDetail transactionDetail, RecordListener listener);


    /**
     * 加载主密钥
     */
    public void loadMainKey(String masterKey, MainKeyCallback callback);


    /**
     * 加载工作密钥
     */
    public void loadWorkKeyMacKey(MerchantInfo accountInfo, WorkKeyCallback workKeyCallback);

    /**
     * 设置批次流水号
     */
    public void setBatchNoAndSerialNo(AccountInfo accountInfo, BatchSerialCallback callback);

    /**
     * 输入密码
     */
    public void inputPin(TimestampedRecord timestampedRecord, RawDataListener rawDataListener);


    /**
     * 计算Mac值
     */
    public void calculateMac(String dateStr, ResponseListener responseListener);


    /**
     * 获取日期时间
     */
    public void getDateTime(TextListener textListener);


    /**
     * 获取电量信息
     */
    public void getDeviceElectricity(BatteryListener batteryListener);


    /**
     * 查询主密钥信息
     */
    public void querryMainKeyInfo(FlagListener flagListener);


    /**
     * 添加公钥
     */
    public void addPubKey(String pubKey, ReadyListener readyListener);


    /**
     * 清除公钥
     */
    public void clearPubKey(ClearPubKeyCallback clearPubKeyCallback);


    /**
     * 清除AIDS
     */
    public void clearAids(ClearAidsCallback clearAidsCallback);


    /**
     * 添加AID
     */
    public void addAid(String emvAid, CompletionListener completionListener);


    /**
     * 进入升级模式
     */
    public void enterFirmwareUpdateMode(FirmwareModeCallback firmwareUpdateCallback);


    /**
     * 更新固件
     */
    public void updateFirmware(String firmwarePath, StepListener stepListener);


    /**
     * 切换日志开关
     */
    public void switchLog(LogLevel logSwitch);
}
