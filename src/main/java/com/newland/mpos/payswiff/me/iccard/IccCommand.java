/*
 * Sends a block of data to the card in a given slot and returns the card's reply bytes. The slot
 * and card type go first as one-byte fields, then up to 1024 bytes of data, and the response
 * carries up to 1024 bytes back. Slot and type use the same encoding as IccPowerOn and GetIccAtr.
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

@CommandSpec(code={-31,5},responseClass= IccCommand.IccCommandResponse.class)
public class IccCommand extends PacketBase {
	@FieldSpec(name = "卡Slot", index = 0, maxLength = 1,fixedLength = 1,serializer = CardSlotType.class)
	private ICCardSlot slot;

	@FieldSpec(name = "卡类型", index = 1, maxLength = 1,fixedLength = 1, serializer = ICCardTypeSerializer.class)
	private ICCardType iCCardType;

	// Variable-length data at index 2, after the two one-byte fields.
	@FieldSpec(name = "数据", index = 2, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] req;

	// Keeps the caller's array reference; it is not copied here.
	public IccCommand(ICCardSlot slot, ICCardType iCCardType, byte[] req) {
		this.slot = slot;
		this.iCCardType = iCCardType;
		this.req = req;
	}

	@ResponseSpec
	public static class IccCommandResponse extends ResponseBase {
		/**
		 * Reply bytes at index 0, capped at 1024 like the request data.
		 */
		@FieldSpec(name = "应答数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] response;

		public byte[] getResponse() {
			return response;
		}

	}
}
