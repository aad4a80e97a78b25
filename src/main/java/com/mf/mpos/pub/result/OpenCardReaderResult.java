/*
 * Carries the kind of card the reader detected when it was opened.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * 打开读卡器操作返回的结果
 */
public class OpenCardReaderResult extends CommResult {
	public CommEnum.SWIPECARDTYPE cardType;
}
