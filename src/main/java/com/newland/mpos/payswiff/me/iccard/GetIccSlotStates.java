/*
 * Asks the device for the state of every card slot in one call; the request carries no fields.
 * getSlotStates turns the eight response bytes into a map from slot to state, with each byte's
 * position choosing the slot and its value choosing the state.
 */
package com.newland.mpos.payswiff.me.iccard;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtype.module.common.iccard.ICCardSlot;
import com.newland.mpos.payswiff.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询卡座状态
 *
 *
 */
@CommandSpec(code={-31,1},responseClass= GetIccSlotStates.GetIccSlotStatesResponse.class)
public class GetIccSlotStates extends PacketBase{

	@ResponseSpec
	public static class GetIccSlotStatesResponse extends ResponseBase{
		/**
		 * Eight fixed bytes, one per position; only positions 0 to 5 have slot names in
		 * toCardSlot.
		 */
		@FieldSpec(name = "卡状态State", index = 0, maxLength = 8,fixedLength = 8,serializer = ByteArraySerializer.class)
		private byte[] responseArr;

		/**
		 * Maps array position to slot: 0 to 2 give IC1 to IC3, 3 to 5 give SAM1 to SAM3, and any
		 * other index gives null.
		 */
		private ICCardSlot toCardSlot(int index){
			switch(index){
				case 0: return ICCardSlot.IC1;
				case 1: return ICCardSlot.IC2;
				case 2: return ICCardSlot.IC3;
				case 3: return ICCardSlot.SAM1;
				case 4: return ICCardSlot.SAM2;
				case 5: return ICCardSlot.SAM3;
				default:return null;
			}
		}

		/**
		 * Bytes 0, 1 and 2 map to the three states; any other value gives null.
		 */
		private ICCardSlotState toSlotState(byte state){
			switch(state){
				case 0:return ICCardSlotState.NO_CARD;
				case 1:return ICCardSlotState.CARD_INSERTED;
				case 2:return ICCardSlotState.CARD_POWERED;
				default:return null;
			}
		}

		/**
		 * Builds a new HashMap on each call. Example: bytes {1,0,2,0,0,0,0,0} give IC1
		 * CARD_INSERTED, IC2 NO_CARD, IC3 CARD_POWERED and the SAM slots NO_CARD; positions 6 and
		 * 7 both go under the null key, so index 7's state is the one kept.
		 */
		public Map<ICCardSlot, ICCardSlotState> getSlotStates(){
			Map<ICCardSlot, ICCardSlotState> states=new HashMap<ICCardSlot, ICCardSlotState>();
			for(int i=0;i<responseArr.length;i++){
				// HashMap accepts the null key and null value that unnamed positions and unknown
				// bytes produce.
				states.put(toCardSlot(i),toSlotState(responseArr[i]));
			}
			return states;
		}
	}
}
