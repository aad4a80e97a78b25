/*
 * Declares the SDK's error codes and its user-facing Chinese messages as public static fields, in
 * two series: codes 10000 to 10041 with messages 01 to 41, and codes 20000 to 20007, 20014, 20015
 * and 60 with messages 42 to 52. No method here pairs a code with a message. Each int and String
 * pair matches the shape of the onError(int errCode, String msg) callbacks in the device package.
 */
package com.dorvafen.sdk;

/**
 * The fields are static but not final, so they are not constant expressions. A switch cannot use
 * them as case labels, and comparisons need if and else. Any code can also reassign them at run
 * time, which changes what every later reader sees.
 */
public class ErrorCodes {
    //接口错误返回代码和错误信息字符串定义
    public static int ERROR_CODE_10000 = 10000;
    public static int ERROR_CODE_10001 = 10001;
    public static int ERROR_CODE_10002 = 10002;
    public static int ERROR_CODE_10003 = 10003;
    public static int ERROR_CODE_10004 = 10004;
    public static int ERROR_CODE_10005 = 10005;
    public static int ERROR_CODE_10006 = 10006;
    public static int ERROR_CODE_10007 = 10007;
    public static int ERROR_CODE_10008 = 10008;
    public static int ERROR_CODE_10009 = 10009;
    public static int ERROR_CODE_10010 = 10010;
    public static int ERROR_CODE_10011 = 10011;
    public static int ERROR_CODE_10012 = 10012;
    public static int ERROR_CODE_10013 = 10013;
    public static int ERROR_CODE_10014 = 10014;
    public static int ERROR_CODE_10015 = 10015;
    public static int ERROR_CODE_10016 = 10016;
    public static int ERROR_CODE_10017 = 10017;
    public static int ERROR_CODE_10018 = 10018;
    public static int ERROR_CODE_10019 = 10019;
    public static int ERROR_CODE_10020 = 10020;
    public static int ERROR_CODE_10021 = 10021;
    public static int ERROR_CODE_10022 = 10022;
    public static int ERROR_CODE_10023 = 10023;
    public static int ERROR_CODE_10024 = 10024;
    public static int ERROR_CODE_10025 = 10025;
    public static int ERROR_CODE_10026 = 10026;
    public static int ERROR_CODE_10027 = 10027;
    public static int ERROR_CODE_10028 = 10028;
    public static int ERROR_CODE_10029 = 10029;
    public static int ERROR_CODE_10030 = 10030;
    public static int ERROR_CODE_10031 = 10031;
    public static int ERROR_CODE_10032 = 10032;
    public static int ERROR_CODE_10033 = 10033;
    public static int ERROR_CODE_10034 = 10034;
    public static int ERROR_CODE_10035 = 10035;
    public static int ERROR_CODE_10036 = 10036;
    public static int ERROR_CODE_10037 = 10037;
    public static int ERROR_CODE_10038 = 10038;
    public static int ERROR_CODE_10039 = 10039;
    public static int ERROR_CODE_10040 = 10040;
    public static int ERROR_CODE_10041 = 10041;


    /**
     * Message 01 carries no detail of its own and refers the reader to a separate list of message
     * error responses.
     */
    public static String ERROR_MESSAGE_01 = "报文错误返回，详见报文错误列表！";
    /**
     * Message 02 says that once the audio channel has been used, the BTv2 and BTv4 APIs can no
     * longer be called.
     */
    public static String ERROR_MESSAGE_02 = "调用音频后,不能调用BTv2或BTv4的API";
    /**
     * Messages 03 to 13 cover a receive timeout, empty returned data, parse and send failures, bad
     * input parameters, a failed cancel, a search timeout, a failed connection, a failed swipe, an
     * IC card that must be inserted and a failed electronic signature.
     */
    public static String ERROR_MESSAGE_03 = "从设备接收数据超时";
    public static String ERROR_MESSAGE_04 = "返回数据为空";
    public static String ERROR_MESSAGE_05 = "解析指令错误";//Parsing command error
    public static String ERROR_MESSAGE_06 = "数据发送失败";//Data transfer fail
    public static String ERROR_MESSAGE_07 = "输入参数有误！";
    public static String ERROR_MESSAGE_08 = "取消命令失败";
    public static String ERROR_MESSAGE_09 = "搜索设备超时";
    public static String ERROR_MESSAGE_10 = "连接设备失败";
    public static String ERROR_MESSAGE_11 = "刷卡失败";
    public static String ERROR_MESSAGE_12 = "此卡为IC卡请插卡";
    public static String ERROR_MESSAGE_13 = "电子签名失败";
    public static String ERROR_MESSAGE_14 = "获取时间错误";//Getting time error
    /**
     * Messages 15 to 18 report a failed battery read, a failed batch, serial and SN read, and
     * failed writes of the batch and serial numbers.
     */
    public static String ERROR_MESSAGE_15 = "获取电量错误";
    public static String ERROR_MESSAGE_16 = "获取批次流水SN失败";
    public static String ERROR_MESSAGE_17 = "写入批次号错误";
    public static String ERROR_MESSAGE_18 = "写入流水号错误";//Write SerialNo error
    public static String ERROR_MESSAGE_19 = "导入主密钥失败";//Import master key fail
    public static String ERROR_MESSAGE_20 = "添加AID失败";//Add AID fail
    public static String ERROR_MESSAGE_21 = "下载公钥错误";//Down pubKey error
    public static String ERROR_MESSAGE_22 = "清除AID失败";//Clear AID fail
    public static String ERROR_MESSAGE_23 = "清除公钥失败";//Clear pubKey fail
    public static String ERROR_MESSAGE_24 = "等待刷卡错误";//waitCardSwipe error
    public static String ERROR_MESSAGE_25 = "读取磁条卡号错误";//Get PAN error
    public static String ERROR_MESSAGE_26 = "读取磁条磁道信息错误";//Get TrackInfo error
    public static String ERROR_MESSAGE_27 = "StartPBOC错误";//Start PBOC error
    public static String ERROR_MESSAGE_28 = "ContinuePBOC错误";//Continue PBOC error
    public static String ERROR_MESSAGE_29 = "onlineData错误";//set OnlineData error
    public static String ERROR_MESSAGE_30 = "stopPBOC错误";//stop PBOC error
    public static String ERROR_MESSAGE_31 = "获取计算MAC错误";//Calculate MAC error
    public static String ERROR_MESSAGE_32 = "下载PIN密钥错误";
    public static String ERROR_MESSAGE_33 = "下载MAC密钥错误";//Set macKey error
    public static String ERROR_MESSAGE_34 = "查询主密钥失败";//Query master key fail
    public static String ERROR_MESSAGE_35 = "搜索设备失败";//Searching for the device failed
    /**
     * Message 36 covers any PIN-related error, with no finer split.
     */
    public static String ERROR_MESSAGE_36 = "密码相关错误";
    public static String ERROR_MESSAGE_37 = "进入固件更新模式失败";//Failed to enter firmware update mode
    public static String ERROR_MESSAGE_38 = "解锁失败";//Unlock failure
    public static String ERROR_MESSAGE_39 = "锁定失败";//Lock failure
    public static String ERROR_MESSAGE_40 = "锁定状态";//Lock state
    public static String ERROR_MESSAGE_41 = "下载TRACK2密钥错误";//下载TRACK2密钥错误

    /**
     * The second code series skips 20008 to 20013.
     */
    public static int ERROR_CODE_20000 = 20000;
    public static int ERROR_CODE_20001 = 20001;
    public static int ERROR_CODE_20002 = 20002;
    public static int ERROR_CODE_20003 = 20003;
    public static int ERROR_CODE_20004 = 20004;
    public static int ERROR_CODE_20005 = 20005;
    public static int ERROR_CODE_20006 = 20006;
    public static int ERROR_CODE_20007 = 20007;
    public static int ERROR_CODE_20014 = 20014;
    public static int ERROR_CODE_20015 = 20015;
    /**
     * Unlike every other code here, 60 has only two digits, so a check for the 10000 or 20000
     * range does not match it.
     */
    public static int ERROR_CODE_60 = 60;

    /**
     * Message 42 says the function is not supported.
     */
    public static String ERROR_MESSAGE_42 = "不支持这函数";
    /**
     * Messages 43 to 52 cover a Bluetooth disconnect, an IC card pulled out mid-transaction, an IC
     * timeout, an invalid IC card, an IC failure, a busy device, no connected device, a card-wait
     * timeout, a user cancel and a timeout exit.
     */
    public static String ERROR_MESSAGE_43 = "蓝牙断开";
    public static String ERROR_MESSAGE_44 = "IC卡在交易中途被取走，未能完成交易";
    public static String ERROR_MESSAGE_45 = "IC交易超时";
    public static String ERROR_MESSAGE_46 = "不是有效的IC卡";
    public static String ERROR_MESSAGE_47 = "IC交易失败";
    public static String ERROR_MESSAGE_48 = "设备忙碌，未能接收命令";
    public static String ERROR_MESSAGE_49 = "未连接设备";
    public static String ERROR_MESSAGE_50 = "等待卡超时";
    public static String ERROR_MESSAGE_51 = "用户取消";
    public static String ERROR_MESSAGE_52 = "超时退出";



}
