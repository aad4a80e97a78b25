/*
 * Gives each EMV module a working mode, starting as GENERAL, and leaves the online PIN settings
 * and the making of controllers to subclasses. BaseEmvController reaches the PIN settings through
 * this type.
 */
package com.newland.me.emv.module;

import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

/**
 * Base of the EMV modules: the working mode their commands carry, the online PIN settings the
 * controller packs into a transaction start, and the controller each module makes.
 */
public abstract class AbstractEmvModule extends BaseModule {

    protected EmvWorkingMode workingMode = EmvWorkingMode.GENERAL;

    protected AbstractEmvModule(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * Package-private, so BaseEmvController can read it only through an instanceof cast.
     */
    abstract OnlinePinConfig getOnlinePinConfig();

    protected abstract EmvTransController createTransController(EmvControllerListener emvControllerListener);
}
