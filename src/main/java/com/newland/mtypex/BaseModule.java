/*
 * Synchronous entry points under many names all end in send. send runs the command on the module's
 * DeviceContext with no interim handler and passes the answer through checkResponse. Asynchronous
 * entry points all end in sendAsync, which starts a thread per call. It routes each interim
 * answer, the final answer, or a failure through the converter's dispatch to deliver. The
 * DeviceContext is fixed at construction and shared by every call on the module.
 */
package com.newland.mtypex;

import android.os.Handler;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.command.Command;
import com.newland.mtypex.command.CommandResponse;

import java.util.concurrent.TimeUnit;

/**
 * Base of the reader's modules: runs commands on the module's device, synchronously (the answer
 * is checked and returned; null when cancelled) or asynchronously (each answer becomes an event
 * for the listener through the converter).
 */
public abstract class BaseModule implements Module {
    /**
     * Applies when a caller gives no timeout; those overloads count it in seconds.
     */
    public static final long DEFAULT_TIMEOUT_SECONDS = 10;

    private final DeviceContext dc;

    protected BaseModule(DeviceContext dc) {
        this.dc = dc;
    }

    protected DeviceContext getDeviceContext() {
        return dc;
    }

    public Device getOwner() {
        return dc.getOwner();
    }

    public <R extends CommandResponse> R send(Command cmd) {
        return send(cmd, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * Unchecked cast: the caller's R must match the class of the answer the command produces, or a
     * ClassCastException surfaces at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <R extends CommandResponse> R send(Command cmd, long timeout, TimeUnit unit) {
        return (R) checkResponse(dc.execute(cmd, timeout, unit, null));
    }

    public <R extends CommandResponse> R execute(Command cmd) {
        return execute(cmd, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public <R extends CommandResponse> R execute(Command cmd, long timeout, TimeUnit unit) {
        return send(cmd, timeout, unit);
    }

    public CommandResponse executeCommand(Command cmd) {
        return send(cmd);
    }

    public CommandResponse executeWithTimeout(Command cmd, long timeout, TimeUnit unit) {
        return send(cmd, timeout, unit);
    }

    public CommandResponse executeWithin(Command cmd, long timeout, TimeUnit unit) {
        return send(cmd, timeout, unit);
    }

    public CommandResponse deviceInvoke(Command cmd) {
        return send(cmd);
    }

    public CommandResponse deviceInvoke(Command cmd, long timeout, TimeUnit unit) {
        return send(cmd, timeout, unit);
    }

    /** A command kept as the module's input session. */
    public CommandResponse deviceInvoke(com.newland.mtypex.session.InputSession session, long timeout, TimeUnit unit) {
        // The session must itself be a Command, or this cast throws ClassCastException.
        return send((Command) session, timeout, unit);
    }

    /**
     * Runs the command on its own thread; interim and final answers go through the converter to
     * the listener (on its UI handler when it names one).
     */
    public <T extends DeviceEvent> void sendAsync(final Command cmd, final long timeout, final TimeUnit unit,
                                                  final DeviceEventListener<T> listener,
                                                  final ModuleSupport.EventConverter converter) {
        // Each call gets its own thread, named device- plus the command's simple class name, so
        // async calls never wait on each other here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommandResponse r;
                try {
                    // Interim answers are dispatched on this worker thread as they arrive, before
                    // the final answer.
                    r = dc.execute(cmd, timeout, unit, new DeviceContext.InterimHandler() {
                        @Override
                        public void onInterim(CommandResponse response) {
                            deliver(listener, converter.dispatch(response));
                        }
                    });
                } catch (final RuntimeException e) {
                    r = null;
                    deliver(listener, converter.dispatch(failed(e)));
                    return;
                }
                // A null answer still reaches dispatch; deliver then drops any null event.
                deliver(listener, converter.dispatch(r));
            }
        }, "device-" + cmd.getClass().getSimpleName()).start();
    }

    /** An answer that parseResponse turns back into the failure. */
    private static CommandResponse failed(final RuntimeException e) {
        // checkResponse recognises this type and rethrows error, unless isSuccess or isInterim
        // accepts the answer first.
        FailedResponse r = new FailedResponse();
        r.error = e;
        r.setResponseCode("XX");
        return r;
    }

    /**
     * Private subtype, so only failures made here take the rethrow path in checkResponse.
     */
    private static final class FailedResponse extends com.newland.mtypex.c.c {
        RuntimeException error;
    }

    @SuppressWarnings("unchecked")
    private static <T extends DeviceEvent> void deliver(final DeviceEventListener<T> listener, final DeviceEvent event) {
        // Events the converter maps to null are dropped silently, as is every event when no
        // listener is given.
        if (listener == null || event == null) {
            return;
        }
        final Handler h = listener.getUIHandler();
        // Without a handler, the listener runs on the worker thread and receives null as its
        // handler. With one, the call is posted and the handler is passed along.
        if (h == null) {
            listener.onEvent((T) event, null);
        } else {
            h.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent((T) event, h);
                }
            });
        }
    }

    public <T extends DeviceEvent> void execute(Command cmd, long timeout, TimeUnit unit,
                                                DeviceEventListener<T> listener, ModuleSupport.EventConverter converter) {
        sendAsync(cmd, timeout, unit, listener, converter);
    }

    public <T extends DeviceEvent> void executeAsync(Command cmd, long timeout, TimeUnit unit,
                                                     DeviceEventListener<T> listener, ModuleSupport.EventConverter converter) {
        sendAsync(cmd, timeout, unit, listener, converter);
    }

    public <T extends DeviceEvent> void deviceInvokeAsync(Command cmd, long timeout, TimeUnit unit,
                                                          DeviceEventListener<T> listener, ModuleSupport.EventConverter converter) {
        sendAsync(cmd, timeout, unit, listener, converter);
    }

    /**
     * Checks an answer: null (cancelled) and interim answers pass, success passes, an error code
     * throws DeviceInvokeException with the code, a failure of the exchange is rethrown.
     */
    public <R extends CommandResponse> R checkResponse(R response) {
        // Because null is returned unchanged, callers of send must handle a null answer.
        if (response == null || response.isSuccess() || response.isInterim()) {
            return response;
        }
        if (response instanceof FailedResponse) {
            throw ((FailedResponse) response).error;
        }
        int code;
        try {
            // Codes are read as hex, so 8A gives 138; text that is not hex gives -1.
            code = Integer.parseInt(response.getResponseCode(), 16);
        } catch (NumberFormatException e) {
            code = -1;
        }
        throw new DeviceInvokeException(code, "device answered " + response.getResponseCode());
    }

    public <R extends CommandResponse> R parseResponse(R response) {
        // Alias of checkResponse, as is processResponse.
        return checkResponse(response);
    }

    public <R extends CommandResponse> R processResponse(R response) {
        return checkResponse(response);
    }
}
