/*
 * Base class for device modules. It binds one ModuleContext at construction and routes every send
 * through AsyncCommandHandler with that context, so subclasses call sendCommand without passing
 * the device. It also builds the module description and reports the context as the module's owner.
 */
package com.newland.mpos.payswiff.mtypex;

import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;

import java.util.concurrent.TimeUnit;

/**
 * 模块实现基类<br>
 *
 */

public abstract class BaseModule extends AsyncCommandHandler implements com.newland.mpos.payswiff.mtype.Module{
    /**
     * Set only in the constructor and used for every command this module sends.
     */
    private ModuleContext device ;

    public BaseModule(ModuleContext device){
        this.device = device;
    }

    protected CommandResponse sendCommand(Command cmd) {
        // Untimed blocking send: execute passes -1, and the reply has already been through
        // checkResult.
        return super.execute(device, cmd);
    }

    protected CommandResponse sendCommandWithTimeout(Command cmd, long time, TimeUnit unit) {
        return super.executeWithTimeout(device, cmd, time, unit);
    }

    public CommandResponse processResult(CommandResponse response) {
        // Applies the same cancel and failure mapping as the send methods to any response passed
        // in.
        return super.checkResult(device, response);
    }

    protected <T extends AbstractProcessDeviceEvent> void sendCommandWithTimeoutAndListener(Command cmd, long time, TimeUnit unit,
                                                                          DeviceEventListener<T> listener,
                                                                          ResponseListener<T> responseListener) {
        super.executeWithTimeoutAndListener(device,cmd,time,unit,listener,responseListener);
    }
    protected <T extends AbstractProcessDeviceEvent> void sendCommandWithListener(Command cmd, DeviceEventListener<T> listener,
                                                                   ResponseListener<T> responseListener) {
        super.executeWithListener(device, cmd, listener, responseListener);
    }


    @Override
    public String getDescription() {
        // Standard modules describe themselves by their ModuleType string. Others use
        // getExModuleType, which may return null.
        return isStandardModule()? getStandardModuleType().toString():getExModuleType();
    }
    @Override
    public Device getOwner() {
        // The owner is the context itself, which works because ModuleContext implements Device.
        return device;
    }

}
