/*
 * Builds the device command (code 0x1C 0x02) that manages the terminal's AID list: clear all, add,
 * delete, fetch all and fetch one. Static factories choose one of five operation codes. Where an
 * entry is involved, they pack an AIDConfig into bytes with a shared EmvPackager. The private
 * constructor stores the code, the payload and the working mode in the three annotated command
 * fields. AidResponse turns the reply bytes back into one AIDConfig or a list, using the same
 * packager.
 */
package com.newland.emv.trans;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * AID operate command.
 */
@CommandEntity(cmdCode = { 0x1C, 0x02 }, responseClass = AidOperation.AidResponse.class)
public class AidOperation extends AbstractCommand {

	/**
	 * operation of clear all aid.
	 */
	private final static int OPERATECODE_CLEARALL = 1;
	/**
	 * operation of add an aid.
	 */
	private final static int OPERATECODE_ADDAID = 2;
	/**
	 * operation of delete an aid.
	 */
	private final static int OPERATECODE_DELAID = 3;
	/**
	 * operation of fetch all aid.
	 */
	private final static int OPERATECODE_FETCH_ALL_AID = 4;
	/**
	 * operation of fetch one aid.
	 */
	private final static int OPERATECODE_FETCH_ONE_AID = 5;
	
	// Operation selector, sent as one fixed byte at index 0. It holds one of the five OPERATECODE
	// values, for example 2 for an add.
	@CommandField(name = "操作码", index = 0, maxLen = 1, fixedLen = 1, serializer = IntegerSerializer.class)
	private int operateCode;

	// Packed AIDConfig bytes, up to 1024. clearAll sends an empty array and fetchAllAid sends
	// null; delete and single fetch send a config carrying only the AID.
	@CommandField(name = "AID数据", index = 1, maxLen = 1024, serializer = ByteArraySerializer.class)
	private byte[] pkAID;
	@CommandField(name = "标识", index = 2, maxLen = 1, fixedLen = 1, serializer = CapkOperation.CapkAlgorithmMode.class)
	private EmvWorkingMode emvAlgorithmType;
	

	// Shared by the factories and by AidResponse, so requests and replies go through one packager.
	private static final EmvPackager packager = ISOUtils.newEmvPackager();

	private AidOperation(EmvWorkingMode emvAlgorithmType,int opc, byte[] pkAID) {
		this.operateCode = opc;
		this.pkAID = pkAID;
		this.emvAlgorithmType = emvAlgorithmType;
	}

	/**
	 * clear all aid parameters operation.
	 * @param emvAlgorithmType
	 * 
	 * @return AidOperation
	 */
	public static AidOperation clearAll(EmvWorkingMode emvAlgorithmType) {
		// There is no entry to name, so the payload is an empty array rather than a packed config.
		return new AidOperation(emvAlgorithmType,OPERATECODE_CLEARALL, new byte[0]);
	}

	/**
	 * add aid parameters operation.
	 * @param emvAlgorithmType
	 * 
	 * @param aid
	 * @return AidOperation
	 */
	public static AidOperation addAid(EmvWorkingMode emvAlgorithmType, AIDConfig aid) {
		byte[] packed = packager.pack(aid);
		return new AidOperation(emvAlgorithmType, OPERATECODE_ADDAID, packed);
	}

	/**
	 * delete aid parameters operation.
	 * @param emvAlgorithmType emv算法类型
	 * @param aid aid
	 * @return AidOperation
	 */
	public static AidOperation delAid(EmvWorkingMode emvAlgorithmType, byte[] aid) {
		// Delete needs only the AID, so a blank config gets just the AID before packing.
		AIDConfig config = newAidConfig();
		config.setAid(aid);
		byte[] packed = packager.pack(config);
		return new AidOperation(emvAlgorithmType, OPERATECODE_DELAID, packed);
	}
	
	/**
	 * 获取所有Aid
	 * @param emvAlgorithmType emv算法类型
	 * @return aid操作
	 */
	public static AidOperation fetchAllAid(EmvWorkingMode emvAlgorithmType) {
		return new AidOperation(emvAlgorithmType, OPERATECODE_FETCH_ALL_AID, null);
	}
	
	// For callers that already hold encoded AIDConfig bytes; they are sent unchanged under the add
	// code.
	public static AidOperation addAidPacked(EmvWorkingMode emvAlgorithmType, byte[] packed) {
		return new AidOperation(emvAlgorithmType, OPERATECODE_ADDAID, packed);
	}
	
	// Reaches AIDConfig's no-argument constructor through reflection and makes it accessible. Any
	// failure is rethrown as DeviceInvokeException.
	private static AIDConfig newAidConfig() {
		Constructor<AIDConfig> constructor;
		try {
			constructor = AIDConfig.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new DeviceInvokeException("failed to create new instance of : AIDConfig!");
		}
	}
	
	// Same payload as delAid; only operation code 5 differs.
	public static AidOperation fetchOneAid(EmvWorkingMode emvAlgorithmType, byte [] aid) {
		AIDConfig config = newAidConfig();
		config.setAid(aid);
		byte[] packed = packager.pack(config);
		return new AidOperation(emvAlgorithmType, OPERATECODE_FETCH_ONE_AID, packed);
	}
	
	/**
	 * response of aid operate command.
	 */
	@ResponseEntity
	public static final class AidResponse extends CommandResponse {

		@CommandField(name = "交易相关数据", index = 0, maxLen = 3096, serializer = ByteArraySerializer.class)
		private byte[] transData;
		
		/**
		 * Reads the reply of a single fetch as one AIDConfig.
		 */
		public AIDConfig unpackAidConfig(){
			return packager.unpack(transData, AIDConfig.class, null);
		}
		
		/**
		 * Reads the reply of fetchAllAid as a list of AIDConfig entries.
		 */
		public List<AIDConfig> unpackAidConfigList(){
			return packager.unpackList(transData, AIDConfig.class, 1);
		}
	}

}
