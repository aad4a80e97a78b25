/*
 * Device-side base class. It holds the executor that commands run on and offers the same blocking,
 * timed and listener sends as BaseModule, using itself as the device. The constructor binds the
 * executor to this context. Both isAlive and destroy defer to that executor, so the liveness check
 * made before each send reflects the executor's state. An arbitrary bundle object can be attached
 * and read back.
 */
package com.newland.mpos.payswiff.mtypex;

import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.DeviceOutofLineException;
import com.newland.mpos.payswiff.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.executor.DeviceExecutor;
import com.newland.mpos.payswiff.mtypex.executor.ExecutorProvider;

import java.util.concurrent.TimeUnit;

/**
 * 设备实现基类<br>
 *
 */

public abstract class ModuleContext extends AsyncCommandHandler implements
        Device {
    /**
     * An opaque object that is stored and returned but never read by this class.
     */
    private Object bundle;
    /**
     * Available to subclasses; it is the same object used by getExecutor and isAlive.
     */
    protected DeviceExecutor executor;
    public ModuleContext(ExecutorProvider executor) {
        // The provider must really be a DeviceExecutor, or this cast throws ClassCastException
        // before any binding happens.
        this.executor = (DeviceExecutor)executor;
        try {
			// Binding runs inside this constructor, so the executor receives this context before
			// any subclass constructor has finished.
			this.executor.bindDevice(this);
		} catch (Exception e) {
			e.printStackTrace();
			// Any binding failure becomes DeviceOutofLineException carrying the cause, after the
			// stack trace is printed.
			throw new DeviceOutofLineException("init device executor failed!",e);
		}
    }

    /**
     * 发送一个命令，并阻塞方式等待响应
     */
    public CommandResponse sendCommand(Command cmd){
        // Passes itself as the device, so ensureAlive checks this context's own executor.
        return super.execute(this, cmd);
    }

    public CommandResponse sendCommandWithTimeout(Command cmd,long time,TimeUnit unit){
        // Takes the timed path only when time is above zero, as in executeWithTimeout.
        return super.executeWithTimeout(this, cmd, time, unit);
    }

    protected CommandResponse processResult(CommandResponse response) {
        return super.checkResult(this, response);
    }

    public <T extends AbstractProcessDeviceEvent> void sendCommandWithTimeoutAndListener(Command cmd, long time, TimeUnit unit,
                                                                                         DeviceEventListener<T> listener,
                                                                                         ResponseListener<T> responseListener) {
        super.executeWithTimeoutAndListener(this,cmd,time,unit,listener,responseListener);
    }
    public <T extends AbstractProcessDeviceEvent> void sendCommandWithListener(Command cmd,
                                                                                DeviceEventListener<T> listener,
                                                                                ResponseListener<T> responseListener) {
        super.executeWithListener(this,cmd,listener,responseListener);
    }

    protected ExecutorProvider getExecutor() {
        // AsyncCommandHandler calls execute and executeAsync on the object returned here.
        return executor;
    }

    /* (non-Javadoc)
     * @see com.newland.mpos.payswiff.mtype.Device#destroy()
     */
    @Override
    public void destroy() {
    	// Releases the executor; this context keeps its reference afterwards.
    	this.executor.destroy();
    }


    /* (non-Javadoc)
     * @see com.newland.mpos.payswiff.mtype.Device#getBundle()
     */
    @Override
    public Object getBundle() {
        return bundle;
    }

    /* (non-Javadoc)
     * @see com.newland.mpos.payswiff.mtype.Device#isAlive()
     */
    @Override
    public boolean isAlive() {
        // ensureAlive calls this before every send, so a dead executor blocks all commands.
        return this.executor.isAlive();
    }

    @Override
    public void reset() {
        // Any call throws; resetting the device is not handled here.
        throw new UnsupportedOperationException("not support yet!");
    }

    /* (non-Javadoc)
     * @see com.newland.mpos.payswiff.mtype.Device#setBundle(java.lang.Object)
     */
    @Override
    public void setBundle(Object bundle) {
        // Replaces any earlier bundle; null is accepted.
        this.bundle = bundle;
    }

}
