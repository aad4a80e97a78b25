/*
 * Describes the buzzer command {29, 1}. Its four integer parameters are written in index order,
 * each as exactly two bytes through Integer2Serializer, and its reply type adds nothing to
 * ResponseBase.
 */
package com.newland.mpos.payswiff.me.device.settings;

import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.mtypex.protocol.ResponseBase;
import com.newland.mpos.payswiff.mtypex.protocol.Command;
import com.newland.mpos.payswiff.mtypex.protocol.PacketField;
import com.newland.mpos.payswiff.mtypex.protocol.CommandResponse;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@Command(code = { 29, 1 }, responseClass = BuzzerCommand.Response2.class)
public class BuzzerCommand extends PacketBase {

    // The index sets each field's position in the packet and fixedLength sets its width, so the
    // four fields together take eight bytes.
    @PacketField(description = "蜂鸣次数", index = 0, maxLength = 2, fixedLength = 2, serializer = Integer2Serializer.class)
    int count;

    @PacketField(description = "蜂鸣频率", index = 1, maxLength = 2, fixedLength = 2, serializer = Integer2Serializer.class)
    int frequency;

    @PacketField(description = "每次蜂鸣时间", index = 2, maxLength = 2, fixedLength = 2, serializer = Integer2Serializer.class)
    int duration;

    @PacketField(description = "两次蜂鸣时间间隔", index = 3, maxLength = 2, fixedLength = 2, serializer = Integer2Serializer.class)
    int interval;

    // The arguments come in the same order as the field indexes: count, frequency, duration, then
    // interval.
    public BuzzerCommand(int count, int frequency, int duration, int interval) {
        this.count = count;
        this.frequency = frequency;
        this.duration = duration;
        this.interval = interval;

    }

    @CommandResponse
    public static class Response2 extends ResponseBase {
    }
}
