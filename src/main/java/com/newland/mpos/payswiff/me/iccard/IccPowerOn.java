/*
 * Powers on the card in one slot for a given card type. The request is just the two one-byte
 * fields it shares with GetIccAtr and IccCommand, and the response declares no fields, so the
 * caller sees only the status ResponseBase carries.
 */
package com.newland.mpos.payswiff.me.iccard;

import com.newland.mpos.payswiff.me.field.CardSlotType;
import com.newland.mpos.payswiff.me.field.ICCardTypeSerializer;
import com.newland.mpos.payswiff.mtype.module.common.iccard.ICCardSlot;
import com.newland.mpos.payswiff.mtype.module.common.iccard.ICCardType;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

@CommandSpec(code={-31,4},responseClass= IccPowerOn.IccPowerOnResponse.class)
public class IccPowerOn extends PacketBase {

	// Slot at index 0, encoded by CardSlotType.
	@FieldSpec(name = "卡Slot", index = 0, maxLength = 1,fixedLength = 1,serializer = CardSlotType.class)
	private ICCardSlot slot;

	// Card type at index 1, encoded by ICCardTypeSerializer.
	@FieldSpec(name = "卡类型", index = 1, maxLength = 1,fixedLength = 1, serializer = ICCardTypeSerializer.class)
	private ICCardType iCCardType;

	// Stores both values as given, without a null check.
	public IccPowerOn(ICCardSlot slot, ICCardType iCCardType) {
		this.slot = slot;
		this.iCCardType = iCCardType;
	}

	@ResponseSpec
	public static class IccPowerOnResponse extends ResponseBase {
	}
}
