/*
 * Requests the answer-to-reset bytes of the card in one IC card slot, naming the slot and card
 * type. The response returns them as a byte array of up to 200 bytes. Its slot and card-type
 * fields use the same layout and serializers as IccPowerOn, IccCommand and IccSlotTypeConfig.
 */
package com.newland.mpos.payswiff.me.iccard;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.CardSlotType;
import com.newland.mpos.payswiff.me.field.ICCardTypeSerializer;
import com.newland.mpos.payswiff.mtype.module.common.iccard.ICCardSlot;
import com.newland.mpos.payswiff.mtype.module.common.iccard.ICCardType;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

@CommandSpec(code={-31,3},responseClass= GetIccAtr.GetIccAtrResponse.class)
public class GetIccAtr extends PacketBase{

	// Slot at index 0, one byte encoded by CardSlotType.
	@FieldSpec(name = "卡Slot", index = 0, maxLength = 1,fixedLength = 1,serializer = CardSlotType.class)
	private ICCardSlot slot;

	// Card type at index 1, one byte encoded by ICCardTypeSerializer.
	@FieldSpec(name = "卡类型", index = 1, maxLength = 1,fixedLength = 1, serializer = ICCardTypeSerializer.class)
	private ICCardType iCCardType;

	public GetIccAtr(ICCardSlot slot, ICCardType iCCardType) {
		this.slot = slot;
		this.iCCardType = iCCardType;
	}

	@ResponseSpec
	public static class GetIccAtrResponse extends ResponseBase {
		/**
		 * Variable length, capped at 200 bytes.
		 */
		@FieldSpec(name = "ATR", index = 0, maxLength = 200, serializer = ByteArraySerializer.class)
		private byte[] atr;

		public byte[] getAtr() {
			return atr;
		}
	}
}
