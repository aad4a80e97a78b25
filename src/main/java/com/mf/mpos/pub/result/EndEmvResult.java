package com.mf.mpos.pub.result;

/**
 * EMV流程结束操作返回的结果
 * 
 * 
 */
public class EndEmvResult extends CommResult {

}
