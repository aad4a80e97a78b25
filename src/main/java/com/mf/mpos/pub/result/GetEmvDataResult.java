package com.mf.mpos.pub.result;

/**
 * 获取EMV参数操作返回的结果
 * 
 * 
 */
public class GetEmvDataResult extends CommResult{
	public byte[] tlvData;
	/**
	 * Kept apart from tlvData, so it may differ from tlvData.length.
	 */
	public int nDatalen;
	
	public String pan;				//主帐号
	public String pansn;			//卡序列号
	public String track2;			//二磁道等效数据
	public String expiredate;		//有效期
	public byte[] randomdata;		//随机数
	
}
