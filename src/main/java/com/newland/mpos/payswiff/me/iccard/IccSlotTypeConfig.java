/*
 * Sends a slot and a card type to the device as a configuration command, one byte each. It uses
 * the same two fields and serializers as IccPowerOn and GetIccAtr. Its response declares no
 * fields, so success shows only through ResponseBase.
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

/**
 * IC卡槽类型配置
 *
 *
 */
@CommandSpec(code={-31,2},responseClass= IccSlotTypeConfig.IccSlotTypeConfigResponse.class)
public class IccSlotTypeConfig extends PacketBase {

	/**
	 * slot
	 */
	@FieldSpec(name = "卡槽类型", index = 0, maxLength = 1,fixedLength = 1,serializer = CardSlotType.class)
	private ICCardSlot slot;
	/**
	 * iccardType
	 */
	@FieldSpec(name = "卡类型", index = 1, maxLength = 1,fixedLength = 1, serializer = ICCardTypeSerializer.class)
	private ICCardType iccardType;

	// Order slot then type matches field indices 0 and 1.
	public IccSlotTypeConfig(ICCardSlot slot, ICCardType iccardType) {
		this.slot = slot;
		this.iccardType = iccardType;
	}


	// Nothing comes back beyond the status held by ResponseBase.
	@ResponseSpec
	public static class IccSlotTypeConfigResponse extends ResponseBase {
	}

}
