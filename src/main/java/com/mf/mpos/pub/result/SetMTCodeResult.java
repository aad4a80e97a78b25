package com.mf.mpos.pub.result;

/**
 * 设置商户代码和商户签名操作返回的结果
 * 
 * 
 */
public class SetMTCodeResult extends CommResult{

}
