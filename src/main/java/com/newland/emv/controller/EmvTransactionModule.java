/*
 * Exposes TransactionEmvModule in this package, passing the device context unchanged to its
 * constructor.
 */
package com.newland.emv.controller;

import com.newland.me.emv.module.controller.TransactionEmvModule;
import com.newland.mtypex.DeviceContext;

public class EmvTransactionModule extends TransactionEmvModule {

	public EmvTransactionModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

}
