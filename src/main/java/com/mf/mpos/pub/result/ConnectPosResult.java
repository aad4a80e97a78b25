/*
 * Connection outcome; it does not extend CommResult, so it has no commResult field.
 */
package com.mf.mpos.pub.result;

/**
 * 连接POS操作返回的结果
 * 
 * 
 */
public class ConnectPosResult  {
	public boolean bConnected;// 是否连接成功
	public String errmsg;// 连接失败信息
	public int audioBpsBase;
}
