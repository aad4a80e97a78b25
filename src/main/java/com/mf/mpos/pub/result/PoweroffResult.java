package com.mf.mpos.pub.result;

/**
 * 关机操作返回的结果
 * 
 * 
 */
public class PoweroffResult extends CommResult{
}
