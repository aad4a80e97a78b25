/*
 * KEK load result, reduced to the single boolean loadResult.
 */
package com.mf.mpos.pub.result;

/**
 * 下载KEK操作返回的结果
 * 
 * 
 */
public class LoadKekResult extends CommResult{
	public boolean loadResult;
}
