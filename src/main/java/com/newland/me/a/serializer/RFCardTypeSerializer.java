/*
 * Maps RFCardType values to and from one-byte codes through EnumSerializer, which receives the
 * enum class and three codes.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.serializer.EnumSerializer;

public class RFCardTypeSerializer extends EnumSerializer {

	public RFCardTypeSerializer() {
		super(RFCardType.class, new byte[][] { { 0x0a }, { 0x0b }, { 0x0c }});
	}

}
