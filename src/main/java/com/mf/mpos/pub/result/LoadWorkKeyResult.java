/*
 * Work key load result, reduced to a single boolean flag.
 */
package com.mf.mpos.pub.result;

/**
 * 下载工作密钥操作返回的结果
 * 
 * 
 */
public class LoadWorkKeyResult extends CommResult{
	public boolean loadResult;
}
