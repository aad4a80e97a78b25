/*
 * Bitmap display result, reported as a single status byte.
 */
package com.mf.mpos.pub.result;

/**
 * 屏幕显示图片操作返回的结果
 * 
 * 
 */
public class ShowBitMapResult extends CommResult{
	public byte	showret;
}
