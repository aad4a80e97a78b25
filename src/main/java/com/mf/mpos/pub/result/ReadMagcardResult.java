package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * 读二、三磁道卡操作返回的结果
 * 
 * 
 */
public class ReadMagcardResult extends CommResult{
	public String sPan;// 卡号
	public String sTrack2;// 二磁道数据
	public String sTrack3;// 三磁道数据
	public byte[] randomdata;
	public String sExpData;// 有效期
	/**
	 * Preset to 16 bytes; the caller may replace the array.
	 */
	public byte[] serviceCode = new byte[16];// 卡服务码
	public int track2Len;// 二磁道数据长度
	public int track3Len;// 三磁道数据长度
	/**
	 * Set apart from commResult, so the read can fail while communication succeeded.
	 */
	public boolean readResult;// 方法返回值,.true成功；.false失败
	public CommEnum.PANMASK panMask; // PAN掩码
}
