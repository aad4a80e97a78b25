package com.mf.mpos.pub.result;

/**
 * 断开设备连接操作返回的结果
 * 
 * 
 */
public class DisConnectPosResult{

}
