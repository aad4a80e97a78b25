/*
 * Runs commands on a ModuleContext's executor and normalizes the outcome. Both BaseModule and
 * ModuleContext extend it. Every entry point first checks that the device is alive and throws
 * DeviceOutofLineException if it is not. Blocking calls pass the executor's response through
 * checkResult, which returns null on user cancel, throws DeviceRTException on failure, and
 * otherwise returns the response. Listener variants run the command asynchronously, turn each
 * EventMessage into the caller's event type through a ResponseListener, and pass it to the
 * caller's listener.
 */
package com.newland.mpos.payswiff.mtypex;

import android.os.Handler;

import com.newland.mpos.payswiff.mtype.DeviceException;
import com.newland.mpos.payswiff.mtype.DeviceOutofLineException;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.ResultStatus;
import com.newland.mpos.payswiff.mtypex.executor.EventMessage;

import java.util.concurrent.TimeUnit;

/**
 * 命令执行处理基类<br>
 *
 */

public abstract class AsyncCommandHandler {
    /**
     * ModuleContext.isAlive asks its executor, so this check reflects the executor's connection
     * state at call time.
     */
    private void ensureAlive(ModuleContext device) {
        if(!device.isAlive()){
            throw new DeviceOutofLineException("device is not alive!try to reconnect!");
        }
    }
    protected CommandResponse execute(ModuleContext device, Command cmd) {
       // The -1 time selects the untimed executor path in executeWithTimeout.
       return executeWithTimeout(device,cmd,-1,null);
    }

    protected CommandResponse executeWithTimeout(ModuleContext device, Command cmd, long time, TimeUnit unit) {
        ensureAlive(device);
        CommandResponse result = null;
        // Any time of zero or less means no timeout, and the unit is then ignored. For example,
        // execute passes -1 with a null unit.
        if(time <= 0){
            result = device.getExecutor().execute(cmd);
        }else{
            result = device.getExecutor().execute(cmd,time,unit);
        }
        return checkResult(device, result);
    }


    /**
     * USER_CANCELED becomes null and FAILED becomes a thrown DeviceRTException. Any other status
     * returns the response unchanged. The device argument is not used in the mapping.
     */
    protected CommandResponse checkResult(ModuleContext device, CommandResponse result) {
        if (ResultStatus.USER_CANCELED == result.getStatus()) {
            return null;
        }else if (ResultStatus.FAILED == result.getStatus()) {
            if(result.getException() == null){
                // A failure with no attached exception still throws, with code -100.
                throw new DeviceRTException(-100,"unknown exception!");
            }

            if(result.getException() instanceof DeviceRTException){
                DeviceRTException exception = (DeviceRTException) result.getException();
                // A DeviceRTException is rethrown with code -100 and the original kept as its
                // cause, so its own code is not carried into the new exception.
                throw new DeviceRTException(-100,exception.getMessage(),exception);
            }else if(result.getException() instanceof DeviceException){
                DeviceException exception = (DeviceException) result.getException();
                // A DeviceException keeps its own code in the DeviceRTException that wraps it.
                throw new DeviceRTException(exception.getCode(), exception.getMessage(),exception);
            }

            Throwable throwable = result.getException();
            // Any other Throwable is wrapped with code -100 and its message.
            throw new DeviceRTException(-100,throwable.getMessage(),throwable);
        } else {
            return result;
        }
    }


    @SuppressWarnings("unchecked")
    protected <T extends AbstractProcessDeviceEvent> void executeWithTimeoutAndListener(ModuleContext device, Command cmd, long time, TimeUnit unit, final DeviceEventListener<T> listener, final ResponseListener<T> responseListener) {
        ensureAlive(device);
        // The adapter is a raw DeviceEventListener, which is why unchecked warnings are suppressed
        // on this method.
        device.getExecutor().executeAsync(cmd,time,unit,new DeviceEventListener(){
            public void handleEvent(EventMessage eventMessage, Handler hander) {
                CommandResponse response = eventMessage.getResponse();
                // The response is not run through checkResult here. Cancels and failures reach
                // convertResult with their raw status, and the converter must handle them.
                T event = responseListener.convertResult(response);
                listener.onEvent(event,hander);
            }
            @Override
            public Handler getUIHandler() {
                // Forwards the caller's UI handler unchanged.
                return listener.getUIHandler();
            }

            @Override
            public void onEvent(DeviceEvent event, Handler hander) {
                // Each delivered event is cast to EventMessage, so an event of any other type
                // would throw ClassCastException.
                handleEvent((EventMessage)event,hander);
            }
        });
    }
    /**
     * Turns a raw CommandResponse into the caller's event type for the listener-based sends.
     */
    public interface ResponseListener<T extends DeviceEvent>{
        T convertResult(CommandResponse response);
    }
    @SuppressWarnings("unchecked")
    protected <T extends AbstractProcessDeviceEvent> void executeWithListener(ModuleContext device, Command cmd,  final DeviceEventListener<T> listener, final ResponseListener<T> responseListener) {
        ensureAlive(device);
        // Same adapter as the timed variant, but the executor is given no timeout.
        device.getExecutor().executeAsync(cmd,new DeviceEventListener(){
            public void handleEvent(EventMessage eventMessage, Handler hander) {
                CommandResponse response = eventMessage.getResponse();
                T event = responseListener.convertResult(response);
                listener.onEvent(event,hander);
            }
            @Override
            public Handler getUIHandler() {
                return listener.getUIHandler();
            }

            /* (non-Javadoc)
             * @see com.newland.mpos.payswiff.mtype.event.DeviceEventListener#onEvent(com.newland.mpos.payswiff.mtype.event.DeviceEvent, android.os.Handler)
             */
            @Override
            public void onEvent(DeviceEvent event, Handler hander) {
                handleEvent((EventMessage)event,hander);
            }
        });
    }

}
