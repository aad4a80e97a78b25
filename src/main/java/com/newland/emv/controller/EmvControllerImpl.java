/*
 * A concrete ExtendedEmvController that only forwards to the parent constructors: with a
 * ProcessType list, with a listener alone, or with a requireUploadVersion value. All behaviour
 * comes from the parent.
 */
package com.newland.emv.controller;

import com.newland.me.emv.module.ProcessType;
import com.newland.me.emv.module.controller.ExtendedEmvController;
import com.newland.mtype.Device;
import com.newland.mtype.module.common.emv.EmvControllerListener;

import java.util.List;

public class EmvControllerImpl extends ExtendedEmvController {

	public EmvControllerImpl(Device device,
			EmvControllerListener emvControllerListener,List<ProcessType> ptList) {
		super(device, emvControllerListener, ptList);
	}

	public EmvControllerImpl(Device device,
			EmvControllerListener emvControllerListener) {
		super(device, emvControllerListener);
	}

	public EmvControllerImpl(Device device,int requireUploadVersion, EmvControllerListener emvControllerListener) {
		super(device, requireUploadVersion, emvControllerListener);
	}

}
