/*
 * Asks whether an RF card is present by sending a one-byte search count and a two-byte interval.
 * The class has no constructor arguments or setters, so the defaults of 3 and 10 are the values
 * sent. The CommandEntity annotation names SearchCardConfigRequest.RfSearchConfigResponse as the
 * reply class rather than the nested IsRFCardExistResponse.
 */
package com.newland.rfcard.command;

import com.newland.device.serializer.IntegerSerializer;
import com.newland.me.rfcard.SearchCardConfigRequest;
import com.newland.device.serializer.TwoByteIntegerSerializer;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 响应使用寻卡配置请求的响应定义
 */
@CommandEntity(code = {(byte) 0xE2, (byte) 0x14}, responseClass = SearchCardConfigRequest.RfSearchConfigResponse.class)
public class IsRFCardExistCommand extends BaseCommand {

    @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int rfSearchTimes = 3;

    // Sent in two bytes through TwoByteIntegerSerializer, so it can hold values above 255, unlike
    // the one-byte rfSearchTimes.
    @InstructionField(description = "寻卡间隔时间", index = 1, maxLen = 2, minLen = 2, serializer = TwoByteIntegerSerializer.class)
    private int intervalTime = 10;

    @ResponseEntity
    public static class IsRFCardExistResponse extends CommandResponse {
    }

}
