/*
 * Builds a command to load a public key, with its fields sent in the order given by each
 * @InstructionField index (0 to 6), each with its own serializer and length limits. The
 * @InstructionEntity annotation ties the command to code {26, 24} and names LoadPublicKeyResponse
 * as its reply, whose only field is a result code.
 */
package com.newland.me.loadpk;

import com.newland.me.a.serializer.BcdSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.module.common.pin.LoadPKResultCode;
import com.newland.mtype.module.common.pin.LoadPKType;
import com.newland.mtypex.codec.EnumCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.AbstractResponse;
import com.newland.mtypex.instruction.InstructionEntity;
import com.newland.mtypex.instruction.InstructionField;
import com.newland.mtypex.instruction.ResponseEntity;

/**
 * Command that loads a public key (modulus, exponent and MAC) into the PIN
 * module.
 */
@InstructionEntity(commandCode = { 26, 24 }, responseClass = LoadPublicKeyCommand.LoadPublicKeyResponse.class)
public class LoadPublicKeyCommand extends AbstractCommand {

	// Exactly one byte, since minLength and maxLength are both 1, encoded through KeyTypeCodec.
	@InstructionField(description = "", index = 0, minLength = 1, maxLength = 1, serializer = KeyTypeCodec.class)
	private LoadPKType keytype;

	@InstructionField(description = "", index = 1, minLength = 1, maxLength = 1, serializer = IntegerSerializer.class)
	private int pkIndex;

	// The length is a String, and BcdSerializer writes it as exactly two bytes.
	@InstructionField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = BcdSerializer.class)
	private String pkLength;

	// pkModule and pkExponent set no minLength, only an upper bound of 1024.
	@InstructionField(description = "", index = 3, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] pkModule;

	@InstructionField(description = "", index = 4, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] pkExponent;

	// This field is separate from pkIndex and holds at most one byte.
	@InstructionField(description = "", index = 5, maxLength = 1, serializer = ByteArraySerializer.class)
	private byte[] index;

	@InstructionField(description = "", index = 6, maxLength = 8, serializer = ByteArraySerializer.class)
	private byte[] mac;

	// The constructor stores each argument as given, with no null or length checks and no copying
	// of the arrays.
	public LoadPublicKeyCommand(LoadPKType keytype, int pkIndex,
			String pkLength, byte[] pkModule, byte[] pkExponent, byte[] index,
			byte[] mac) {
		super();
		this.keytype = keytype;
		this.pkIndex = pkIndex;
		this.pkLength = pkLength;
		this.pkModule = pkModule;
		this.pkExponent = pkExponent;
		this.index = index;
		this.mac = mac;
	}

	// Gives EnumCodec the LoadPKType class and an empty byte-array table.
	public static class KeyTypeCodec extends EnumCodec {

		public KeyTypeCodec() {
			super(LoadPKType.class, new byte[][] {});
		}
	}

	@ResponseEntity
	public static class LoadPublicKeyResponse extends AbstractResponse {

		/**
		 * The reply's only field is a two-byte result code, decoded by ResultCodeCodec.
		 */
		@InstructionField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ResultCodeCodec.class)
		private LoadPKResultCode resultCode;

		public LoadPKResultCode getResultCode() {
			return resultCode;
		}

		public static class ResultCodeCodec extends EnumCodec {

			public ResultCodeCodec() {
				super(LoadPKResultCode.class, new byte[][] {});
			}
		}

	}

}
