/*
 * Carries the EMV card fields a reader returns, each as raw bytes named after its tag, plus a
 * random value.
 */
package com.mf.mpos.pub.result;

/**
 * 获取IC卡数据操作返回的结果
 */
public class GetEmvICDataResult extends CommResult {
	public byte[] PAN_5A;
	public byte[] TRACK2EQUDATA_57;
	public byte[] PANSN_5F34;
	public byte[] APPEXPIREDATE_5F24;
	public byte[] random;
}
