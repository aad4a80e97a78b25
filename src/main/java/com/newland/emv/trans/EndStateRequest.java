/*
 * Tells the device (command 0x1C 0x07) how the EMV process ended. It sends a one-byte end state,
 * then a one-byte working mode. Both constructors fill the same two fields, one from a raw byte
 * and one from a success flag. The response declares no fields.
 */
package com.newland.emv.trans;

import com.newland.device.serializer.ByteSerializer;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

/**
 * 通知emv结束状态请求
 *
 */
@CommandEntity(cmdCode = { 0x1C, 0x07 }, responseClass = EndStateRequest.EndStateResponse.class)
public class EndStateRequest extends AbstractCommand {
    @CommandField(name = "结束状态", index = 0,maxLen=1,fixedLen=1,serializer=ByteSerializer.class)
    private byte endState;
    @CommandField(name = "标识", index = 1,maxLen=1,fixedLen=1,serializer=CapkOperation.CapkAlgorithmMode.class)
    private EmvWorkingMode emvAlgorithmType;

    /**
     * 指定emv算法类型、结束状态的emv结束状态请求
     *
     * @param emvType
     *            emv算法类型
     * @param endStatus
     *            结束状态
     */
    public EndStateRequest(EmvWorkingMode emvType,byte endStatus) {
        super();
        // Any byte is accepted and sent unchanged.
        endState = endStatus;
        emvAlgorithmType = emvType;
    }

    /**
     * 指定emv算法类型、结束状态的emv结束状态请求
     *
     * @param emvType
     *            emv算法类型
     * @param isSuccess
     *            是否成功
     */
    public EndStateRequest(EmvWorkingMode emvType,boolean isSuccess){
        super();
        // Success maps to 0 and failure to 1. For example, isSuccess false sends an endState of 1.
        endState = (byte) (isSuccess? 0 : 1);
        emvAlgorithmType = emvType;
    }

    /**
     * emv结束状态响应
     *
     */
    @ResponseEntity
    public static final class EndStateResponse extends CommandResponse {

    }
}
