/*
 * A concrete AbstractEmvController that only forwards its arguments to the parent constructors.
 * One form also takes a ProcessType list; the other leaves that list to the parent.
 */
package com.newland.emv;

import com.newland.me.emv.module.AbstractEmvController;
import com.newland.me.emv.module.ProcessType;
import com.newland.mtype.Device;
import com.newland.mtype.module.common.emv.EmvControllerListener;

import java.util.List;

public class EmvControllerBase extends AbstractEmvController {

	public EmvControllerBase(Device device, EmvControllerListener listener,List<ProcessType> ptList) {
		super(device, listener, ptList);
	}

	public EmvControllerBase(Device device, EmvControllerListener listener) {
		super(device, listener);
	}
	

}
