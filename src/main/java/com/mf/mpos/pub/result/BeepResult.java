package com.mf.mpos.pub.result;

/**
 * 蜂鸣操作返回的结果
 * 
 * 
 */
public class BeepResult extends CommResult{

}
