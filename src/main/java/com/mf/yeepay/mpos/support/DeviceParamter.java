package com.mf.yeepay.mpos.support;

/**
 * 设备参数
 */

public enum DeviceParamter {
    /**
     * Constants are addressed by name, not by position; reordering keeps callers working, but any
     * code that stores or compares ordinal() values would change meaning.
     */
    DeviceParamTrmnlNo,         //终端编号
    DeviceParamMerchNo,         //商户号
    DeviceParamBatchNo,         //批次号
    DeviceParamFlowNo,          //流水号
    DeviceParamSignFlag,        //签到标识
    DeviceParamSettleFlag,      //结算标识
    DeviceParamParamterVersion, //参数版本
    DeviceParamParamterTaskId,  //参数任务id
    DeviceParamSoftVersion,     //软件版本号
    DeviceParamSoftTaskId,      //软件任务id
    DeviceParamMerchNm,         //商户名称
    DeviceParamDebitTotalAmount,//借记卡累计交易金额
    DeviceParamDebitTotalCount, //借记卡累计交易笔数
    DeviceParamCreditTotalAmount, //信用卡累计交易金额
    DeviceParamCreditTotalCount,//信用卡累计交易笔数
    DeviceParamSignedDate,      //签到日期
    DeviceParamLastOrderPrintStatus,//最后订单打印状态
    DeviceParamMerchCode,       //商户代码
    DeviceParamPosYear,         //年份
    DeviceParamUpadteUrl,       //升级地址
    DeviceParamPosDate,         //日期时间
    DeviceParamUnconfirmRecord, //未确认记录
    DeviceParamTmsFlag,         //TMS标识
    DeviceParamPosSN            //设备序列号
}
