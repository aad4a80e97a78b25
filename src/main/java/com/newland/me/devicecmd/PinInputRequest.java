/*
 * Builds the PIN entry command 0x1a,0x11. It is an InputSession, so interim replies typed as
 * PinInputResponse can arrive before the final PinBlockResponse. The constructor turns a
 * WorkingKey and an account value into wire fields: the key index, any external key ciphertext,
 * account or hash bytes, and the entry settings. The final reply carries the returned key, the
 * encrypted PIN length and an eight-byte encrypted PIN block. createReply supplies the
 * CommandReply the session uses for its replies.
 */
package com.newland.me.devicecmd;

import com.newland.me.device.CommandReply;
import com.newland.me.device.serializer.AccountInputTypeSerializer;
import com.newland.me.a.serializer.BooleanSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.Alignment;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.InterimResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.Reply;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.converter.EnumConverter;
import com.newland.mtypex.request.InputSession;

/**
 * PIN输入请求对象
 * 
 */
@CommandEntity(code = { 0x1a, 0x11 }, responseClass = PinInputRequest.PinBlockResponse.class, interimResponseClass = PinInputRequest.PinInputResponse.class)
public class PinInputRequest extends InputSession {
	/**
	 * 外部工作密钥索引
	 */
	@ProtocolField(description = "工作密钥索引", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int keyIndex;

	/**
	 * PIN密钥管理方式
	 */
	@ProtocolField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = KeyManageTypeConverter.class)
	private KeyManageType keyManageType;

	/**
	 * 主账号输入方式
	 */
	@ProtocolField(description = "主账号指示位", index = 2, maxLength = 1, minLength = 1, serializer = AccountInputTypeSerializer.class)
	private AccountInputType acctInputType;

	/**
	 * 主账号byte数组/主账号哈希值
	 */
	@ProtocolField(description = "主账号/主账号哈希值", index = 3, maxLength = 20, minLength = 20, maxProcessLength = 70, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)//靠右填充
	private byte[] acctSymbol;
	
	/**
	 * 外部工作密钥密文，未使用外部工作密钥时为空
	 */
	@ProtocolField(description = "", index = 4, maxLength = 24, serializer = ByteArraySerializer.class)
	private byte[] wkBody;
	
	/**
	 * 输入密码的最大长度
	 */
	@ProtocolField(description = "输入密码的最大长度", index = 5, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int inputMaxLen;
	
	/**
	 * PIN密码输入的填充字符，为ASCALL码
	 */
	@ProtocolField(description = "", index = 6, maxLength = 10, minLength = 10, align = Alignment.RIGHT, serializer = ByteArraySerializer.class)//靠右填充
	private byte[] pinPadding;
	
	
	/**
	 * 是否启用回车键
	 */
	@ProtocolField(description = "是否启用回车键", index = 7, maxLength = 1, minLength = 1, serializer = BooleanSerializer.class)
	private  boolean isEnterEnabled;
	/**
	 * 超时时间
	 */
	@ProtocolField(description = "", index = 8, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int timeout;
	/**
	 * 主密钥索引
	 */
	@ProtocolField(description = "", index = 9, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int mainKeyIndex;

	/**
	 * @param workingKey
	 *            工作密钥
	 * @param keyManageType
	 *            PIN密钥管理方式
	 * @param acctInputType
	 *            主账号输入方式
	 * @param acctValue
	 *            参照acctInputType,USE_ACCOUNT时
	 *            acctValue为主账号，USE_ACCT_HASH时acctValue为主账号哈希值
	 * @param inputMaxLen
	 *            输入密码的最大长度
	 * @param pinPadding
	 *            密码填充字符(ASCII码)
	 * @param isEnterEnabled
	 *            是否启用回车键
	 * @param timeout
	 *            超时时间
	 * @param mainKeyIndex
	 *            主密钥索引
	 */
	public PinInputRequest(WorkingKey workingKey, KeyManageType keyManageType,
			AccountInputType acctInputType, String acctValue, int inputMaxLen,
			byte[] pinPadding, boolean isEnterEnabled, int timeout,int mainKeyIndex) {

		// workingKey must not be null. Both branches set keyIndex the same way. Only an external
		// working key also sends its ciphertext; otherwise wkBody becomes an empty array, so field
		// 4 goes out with zero length instead of null.
		if(workingKey.isUsingOutWK()){
			//外部wk密文，使用wk密文加密pin
			this.keyIndex = workingKey.getIndex();
			this.wkBody = workingKey.getWk();
		}else{
			//用wk索引，使用wk加密pin
			this.keyIndex = workingKey.getIndex();
			this.wkBody = new byte[0];
		}
		this.keyManageType = keyManageType;
		this.acctInputType = acctInputType;
		// USE_ACCOUNT sends the account string's bytes in the platform default charset, so
		// acctValue must not be null here. USE_ACCT_HASH decodes acctValue as hex, so "1A2B"
		// becomes the two bytes 0x1A, 0x2B. Field 3 is declared 20 bytes with right alignment.
		if (acctInputType == AccountInputType.USE_ACCOUNT) {
			// 主账号方式
			this.acctSymbol = acctValue.getBytes();
		} else if (acctInputType == AccountInputType.USE_ACCT_HASH) {
			// 主账号hash方式
			this.acctSymbol = ISOUtils.hex2byte(acctValue);
		} else {
			// Any other account type, including null, ends construction with DeviceRTException
			// code -100. Key fields have already been assigned at that point, but no object is
			// returned.
			throw new DeviceRTException(-100, "not support account input type!");
		}
		// inputMaxLen, timeout and mainKeyIndex each go out as one byte. pinPadding is declared
		// exactly ten bytes, right-aligned, and is kept by reference.
		this.inputMaxLen = inputMaxLen;
		this.pinPadding = pinPadding;
		this.isEnterEnabled = isEnterEnabled;
		this.timeout = timeout;
		this.mainKeyIndex = mainKeyIndex;
	}


	// Each call returns a new CommandReply.
	@Override
	public Reply createReply() {
		return new CommandReply();
	}

	// Interim reply of the session, holding one byte for the function key reported before the
	// final result.
	@ResponseEntity
	public static class PinInputResponse extends InterimResponse {

		/**
		 * 返回的键值信息
		 */
		@ProtocolField(description = "返回的功能键", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		private int returnKey;

		/**
		 * @return returnKey
		 */
		public int getReturnKey() {
			return returnKey;
		}

	}

	// Final reply: the returned key, the one-byte length of the encrypted PIN, and the encrypted
	// block fixed at eight bytes.
	@ResponseEntity
	public static class PinBlockResponse extends CommandResponse {

		/**
		 * 返回的键值信息
		 */
		@ProtocolField(description = "返回的功能键", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		private int returnKey;

		
		/**
		 * 加密后的密码长度
		 */
		@ProtocolField(description = "加密后的密码长度", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		private int cypherLength;
		/**
		 * 加密后数据
		 */
		@ProtocolField(description = "", index = 2, maxLength = 8, minLength = 8, serializer = ByteArraySerializer.class)
		private byte[] encryptPinBlock;

		/**
		 * 返回加密密码长度
		 * 
		 * @return cypherLength
		 */
		public int getCypherLength() {
			return cypherLength;
		}

		/**
		 * @return returnKey
		 */
		public int getReturnKey() {
			return returnKey;
		}
		
		/**
		 * @return the encryptPinBlock
		 */
		public byte[] getEncryptPinBlock() {
			// Returns the stored array directly, not a copy.
			return encryptPinBlock;
		}
	}

	/**
	 * 密钥管理方式转换
	 */
	public static class KeyManageTypeConverter extends EnumConverter {

		public KeyManageTypeConverter() {
			// Lists seven wire codes for KeyManageType. 0x06 is absent, so the codes are not a
			// plain run from 0x00 to 0x06.
			super(KeyManageType.class, new byte[][] { { 0x00 }, { 0x01 }, { 0x02 }, { 0x03 }, { 0x04 },
				{ 0x05 }, { 0x07 } });
		}
	}
}
