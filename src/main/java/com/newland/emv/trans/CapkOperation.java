/*
 * Builds the device command (code 0x1C 0x01) that manages CA public keys: clear by RID, add,
 * delete, fetch all and fetch one. Factories that address a key build a blank CAPublicKey by
 * reflection. They set only its RID, plus its index where needed, and pack it with a shared
 * EmvPackager. The protected constructor stores the operation code, payload and working mode in
 * annotated fields, and CapkResponse unpacks the reply into one key or a list. The other commands
 * in this package reuse the nested CapkAlgorithmMode serializer for their working-mode field.
 */
package com.newland.emv.trans;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.serializer.EnumSerializer;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Capk operate command.
 */
@CommandEntity(cmdCode = { 0x1C, 0x01 }, responseClass = CapkOperation.CapkResponse.class)
public class CapkOperation extends AbstractCommand {

	// Serializer that writes an EmvWorkingMode as one byte, taken from the codes 0, 1 and 2.
	public static class CapkAlgorithmMode extends EnumSerializer {

		public CapkAlgorithmMode() {
			super(EmvWorkingMode.class, new byte[][]{{0},{1},{2}});
		}

	}

	/**
	 * operation of clear all capk.
	 */
	private final static int OPERATECODE_CLEARALL = 1;
	/**
	 * operation of add an capk.
	 */
	private final static int OPERATECODE_ADDCAPK = 2;
	/**
	 * operation of delete an capk.
	 */
	private final static int OPERATECODE_DELCAPK = 3;
	/**
	 * operation of fetch all Capk.
	 */
	private final static int OPERATECODE_FETCH_ALL_CAPK = 4;
	/**
	 * operation of fetch one Capk.
	 */
	private final static int OPERATECODE_FETCH_ONE_CAPK = 5;
	
	@CommandField(name = "操作码", index = 0, maxLen = 1, fixedLen = 1, serializer = IntegerSerializer.class)
	private int operateCode;

	@CommandField(name = "参数", index = 1, maxLen = 1024, serializer = ByteArraySerializer.class)
	private byte[] pkPayload;
	// One-byte working mode at index 2, encoded by the CapkAlgorithmMode serializer above.
	@CommandField(name = "标识", index = 2, maxLen = 1, fixedLen = 1, serializer = CapkAlgorithmMode.class)
	private EmvWorkingMode emvAlgorithmType;
	
	
	protected CapkOperation(EmvWorkingMode emvAlgorithmType,int opc, byte[] pkPayload) {
		this.operateCode = opc;
		this.pkPayload = pkPayload;
		this.emvAlgorithmType = emvAlgorithmType;
	}
	
	/**
	 * 获取所有Capk
	 * @param emvAlgorithmType emv算法类型
	 * @return capk操作
	 */
	public static CapkOperation fetchAllCapk(EmvWorkingMode emvAlgorithmType){
		// There is no key to name, so the payload is null.
		return new CapkOperation(emvAlgorithmType, OPERATECODE_FETCH_ALL_CAPK, null);
	}
	/**
	 * clear Capk parameters by registion id (rid).
	 * @param emvAlgorithmType emv算法类型
	 * @param rid rid
	 * @return capk操作
	 */
	public static CapkOperation clearByRid(EmvWorkingMode emvAlgorithmType, byte[] rid){
		// Sends operation code 1 with a key that carries only the RID, so the clear request names
		// that RID.
		CAPublicKey key = newCapkKey();
		key.setRid(rid);
		byte[] packed = packager.pack(key);
		return new CapkOperation(emvAlgorithmType, OPERATECODE_CLEARALL, packed);
	}

	/**
	 * delete capk parameters operation.
	 * @param emvAlgorithmType emv算法类型
	 * 
	 * @param rid
	 * @param index
	 * @return capk操作
	 */
	public static CapkOperation delCapk(EmvWorkingMode emvAlgorithmType, byte[] rid,
			int index) {
		// A key is addressed by RID plus index, so only those two are set on a blank key.
		CAPublicKey key = newCapkKey();
		key.setRid(rid);
		key.setIndex(index);
		byte[] packed = packager.pack(key);
		return new CapkOperation(emvAlgorithmType, OPERATECODE_DELCAPK, packed);
	}

	/**
	 * add capk parameters operation.
	 * @param emvAlgorithmType emv算法类型
	 * @param rid rid
	 * @param capk capk
	 * @return capk操作
	 */
	public static CapkOperation addCapk(EmvWorkingMode emvAlgorithmType, byte[] rid,
			CAPublicKey capk) {
		// Writes the RID into the caller's CAPublicKey before packing, so the passed object keeps
		// that RID afterwards.
		capk.setRid(rid);
		byte[] packed = packager.pack(capk);
		return new CapkOperation(emvAlgorithmType, OPERATECODE_ADDCAPK, packed);
	}
	
	// Sends key bytes that are already encoded under the add code, with no packing.
	public static CapkOperation addCapkPacked(EmvWorkingMode emvAlgorithmType, byte[] packed){
		return new CapkOperation(emvAlgorithmType,OPERATECODE_ADDCAPK, packed);
	}

	// Same payload as delCapk; only operation code 5 differs.
	public static CapkOperation fetchOneCapk(EmvWorkingMode emvAlgorithmType, byte[] rid,
			int index) {
		CAPublicKey key = newCapkKey();
		key.setRid(rid);
		key.setIndex(index);
		byte[] packed = packager.pack(key);
		return new CapkOperation(emvAlgorithmType, OPERATECODE_FETCH_ONE_CAPK, packed);
	}
	
	// Reflection reaches CAPublicKey's no-argument constructor and makes it accessible. Any
	// failure becomes a DeviceInvokeException.
	private static CAPublicKey newCapkKey(){
		Constructor<CAPublicKey> constructor;
		try {
			constructor = CAPublicKey.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new DeviceInvokeException("failed to create new instance of : CAPublicKey!");
		}
	}

	/**
	 * response of Capk Command.
	 */
	@ResponseEntity
	public static final class CapkResponse extends CommandResponse {

		@CommandField(name = "交易相关数据", index = 0, maxLen = 3096, serializer = ByteArraySerializer.class)
		private byte[] transData;
		
		/**
		 * Reads the reply of a single fetch as one CAPublicKey.
		 */
		public CAPublicKey unpackCapk(){
			return packager.unpack(transData, CAPublicKey.class, null);
		}
		
		/**
		 * Reads the reply of fetchAllCapk as a list of keys.
		 */
		public List<CAPublicKey> unpackCapkList(){
			return packager.unpackList(transData, CAPublicKey.class, 2);
		}
	}

	// Declared after the methods that use it. Those methods only run once the class is
	// initialized, so the packager is already set.
	private static final EmvPackager packager = ISOUtils.newEmvPackager();

}
