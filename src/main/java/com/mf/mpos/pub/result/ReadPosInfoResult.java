/*
 * Carries what the reader reports about itself: identity, versions, battery level, key status and
 * vendor text.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * 读取POS信息操作返回的结果
 */
public class ReadPosInfoResult extends CommResult {
	public String sn;// 设备序列号
	public String posVer;// 固件版本
	public String dataVer;// 参数版本
	public byte btype;// 电量等级
	public CommEnum.POSSTATUS initStatus;// 密钥状态
	public String customInfo;// 厂商信息
}
