/*
 * Exposes ContactlessEmvModule in this package, handing the device context straight to its
 * constructor.
 */
package com.newland.emv;

import com.newland.me.emv.module.ContactlessEmvModule;
import com.newland.mtypex.DeviceContext;

public class EmvTransModule extends ContactlessEmvModule {

	public EmvTransModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

}
