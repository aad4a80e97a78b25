/*
 * Key index set result with the boolean setResult flag.
 */
package com.mf.mpos.pub.result;

/**
 * 设置密钥索引号操作返回的结果
 * 
 * 
 */
public class SetKeyIndexResult extends CommResult{
	public boolean setResult;
}
