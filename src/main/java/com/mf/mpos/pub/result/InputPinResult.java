/*
 * Carries the outcome of a PIN entry: the key that ended it, the PIN length and the PIN block.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * 输入密码操作返回的结果
 */
public class InputPinResult extends CommResult {
	public CommEnum.POSKEYTYPE keyType;
	public int pwdLen;
	public byte[] pinBlock;
}
