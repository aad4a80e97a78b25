/*
 * Result of a data-calculation command, holding the returned data block bytes.
 */
package com.mf.mpos.pub.result;

/**
 * 加数据操作返回的结果
 * 
 * 
 */
public class CalDataResult extends CommResult{
	public byte[] dataBlock;
}
