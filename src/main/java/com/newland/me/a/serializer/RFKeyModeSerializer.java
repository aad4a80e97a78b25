/*
 * Binds RFKeyMode to EnumSerializer, so fields of that type can name this class as their
 * serializer.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.serializer.EnumSerializer;

public class RFKeyModeSerializer extends EnumSerializer {

	public RFKeyModeSerializer() {
		super(RFKeyMode.class, new byte[][] {});
	}

}
