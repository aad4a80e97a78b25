/*
 * Builds one transfer request in the same three-phase scheme as FirmwareChunkCommand, reusing its
 * UpdatePhase enum and primitive value. It adds two 4-byte fields: the offset of the chunk within
 * the whole file and the total file size. The constructor fills all four fields. The reply,
 * FirmwareUpdateResponse, has the same state, code and hash layout as the chunk reply.
 */
package com.newland.b.a.command;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 固件更新指令
 */
@CommandPrimitive(value = {0x1D, 0x09}, res = FirmwareUpdateCommand.FirmwareUpdateResponse.class)
public class FirmwareUpdateCommand extends AbstractCommandRequest {
	@com.newland.mtypex.command.CommandField(description = "请求状态", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int requestState;
	@CommandField(description = "应用/固件内容", index = 1, maxLength = 4 * 1000, serializer = ByteArraySerializer.class)
	private byte[] content;
	// Exactly four bytes, produced from start by ISOUtils.intToBytes with length argument 4.
	@CommandField(description = "内容偏移值", index = 2, maxLength = 4, minLength = 4, serializer = ByteArraySerializer.class)
	private byte[] deviant;
	@CommandField(description = "文件大小", index = 3, maxLength = 4, minLength = 4, serializer = ByteArraySerializer.class)
	private byte[] flieSize;
	// Copies size bytes of updateContent from index start into content; start is also sent as the
	// offset field.
	public FirmwareUpdateCommand(FirmwareChunkCommand.UpdatePhase phase, byte[] updateContent, int start, int size,
			int fileSize) {
		// START, UPDATING and END map to request states 1, 2 and 3. A null phase throws
		// NullPointerException from the switch.
		switch (phase) {
		case START:
			this.requestState = 1;
			break;
		case UPDATING:
			this.requestState = 2;
			break;
		case END:
			this.requestState = 3;
			break;
		default:
			throw new com.newland.mtype.DeviceInvokeException("illegal argument!" + this.requestState);
		}
		// Offset and size are converted before the content check, so both are set even when
		// content stays null. For example, start 8000, size 2000 and fileSize 20000 give an offset
		// of 8000 and a file size of 20000 alongside bytes 8000 to 9999 of updateContent.
		this.deviant = ISOUtils.intToBytes(start, 4, true);
		this.flieSize = ISOUtils.intToBytes(fileSize, 4, true);
		if (null != updateContent && start >= 0 && size > 0) {
			content = new byte[size];
			System.arraycopy(updateContent, start, content, 0, size);
		}
	}

	@ResponseEntity
	public static class FirmwareUpdateResponse extends com.newland.mtypex.command.AbstractCommandResponse {
		@com.newland.mtypex.command.CommandField(description = "响应状态", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		private int state;
		@com.newland.mtypex.command.CommandField(description = "响应码", index = 1, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
		private String code;
		@com.newland.mtypex.command.CommandField(description = "哈希值", index = 2, maxLength = 20, minLength = 20, serializer = ByteArraySerializer.class)
		private byte[] hash;

		public int getState() {
			return state;
		}

		public String getCode() {
			return code;
		}

		public byte[] getHash() {
			return hash;
		}
	}
}
