/*
 * Sends a TerminalConfig to the device (command 0x1C 0x03). The config is packed into bytes at
 * construction and followed by a one-byte working mode. The response declares no fields, so
 * callers read no data from the reply.
 */
package com.newland.emv.trans;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

@CommandEntity(cmdCode = { 0x1C, 0x03 }, responseClass = TerminalConfigRequest.TerminalConfigResponse.class)
public class TerminalConfigRequest extends AbstractCommand {

	private static final EmvPackager packager = ISOUtils.newEmvPackager();

	@CommandField(name = "标签数据", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
	private byte[] tagData;

	@CommandField(name = "标识", index = 1, maxLen = 1, fixedLen = 1, serializer = CapkOperation.CapkAlgorithmMode.class)
	private EmvWorkingMode emvAlgorithmType;

	public TerminalConfigRequest(EmvWorkingMode emvAlgorithmType, TerminalConfig tagData) {
		super();
		// Packed here with this class's own static packager, so later edits to the config are not
		// sent.
		this.tagData = packager.pack(tagData);
		this.emvAlgorithmType = emvAlgorithmType;
	}

	@ResponseEntity
	public final static class TerminalConfigResponse extends CommandResponse {

	}

}
