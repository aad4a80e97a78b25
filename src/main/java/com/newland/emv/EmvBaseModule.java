/*
 * Exposes ContactEmvModule in this package, passing the device context straight to its
 * constructor.
 */
package com.newland.emv;

import com.newland.me.emv.module.ContactEmvModule;
import com.newland.mtypex.DeviceContext;

public class EmvBaseModule extends ContactEmvModule {

	public EmvBaseModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

}
