/*
 * Binds one Device to the connection its commands travel over, and serves as the command channel
 * that modules call. execute uses CommandCodec to look up the command's code, its answer class and
 * an optional interim class, packs the command, and lets the connection run the exchange. Interim
 * bodies are parsed, acknowledged and forwarded from inside the listener callback. The final body
 * is split into its two-character code and its fields, then parsed into the answer class. The
 * DeviceConnection methods forward to the wrapped connection unchanged.
 */
package com.newland.mtypex;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtypex.command.Command;
import com.newland.mtypex.command.CommandChannel;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.HandledCommand;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One reader as the modules see it: its Device and the connection its commands go over.
 */
public class DeviceContext implements DeviceConnection, CommandChannel {

    /** Gets the interim answers of a running command. */
    public interface InterimHandler {
        void onInterim(CommandResponse response);
    }

    private final Device owner;
    private final DeviceConnection connection;

    public DeviceContext(Device owner, DeviceConnection connection) {
        this.owner = owner;
        this.connection = connection;
    }

    public Device getOwner() {
        return owner;
    }

    public DeviceConnection getConnection() {
        return connection;
    }

    @Override
    public void cancel() {
        connection.cancel();
    }

    @Override
    public byte[] exchange(byte[] code, byte[] payload, long timeout, TimeUnit unit, InterimListener interim) throws Exception {
        return connection.exchange(code, payload, timeout, unit, interim);
    }

    @Override
    public void post(byte[] code, byte[] payload) throws Exception {
        connection.post(code, payload);
    }

    @Override
    public void close() {
        connection.close();
    }

    @Override
    public boolean isOpen() {
        return connection.isOpen();
    }

    @Override
    public CommandResponse send(Command command) {
        // send and invoke use BaseModule's default timeout in seconds and no interim handler, so
        // interim answers are only acknowledged and are not passed on.
        return execute(command, BaseModule.DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS, null);
    }

    @Override
    public CommandResponse invoke(Command command) {
        return send(command);
    }

    /**
     * Runs a command and returns its final answer, or null when it was cancelled. Interim answers
     * are acknowledged with the command's ack (if it has one) and handed to the handler.
     */
    public CommandResponse execute(final Command command, long timeout, TimeUnit unit, final InterimHandler handler) {
        final Class<?> responseClass = CommandCodec.responseClass(command);
        Class<?> interim = CommandCodec.interimClassOf(command.getClass());
        // A command with no separate interim class parses its interim answers with its final
        // answer class.
        final Class<?> interimClass = interim == null ? responseClass : interim;
        // Recorded so that Command.cancel can reach this context while the exchange blocks; the
        // finally block clears it.
        command.setRunningOn(this);
        try {
            byte[] body = connection.exchange(CommandCodec.codeOf(command.getClass()), CommandCodec.pack(command),
                    timeout, unit, new DeviceConnection.InterimListener() {
                        @Override
                        public void onInterim(byte[] b) {
                            try {
                                CommandResponse r = toResponse(interimClass, b);
                                // A HandledCommand's response handler chooses the ack and sees the
                                // interim answer first. Other commands use createAck, which yields
                                // null unless a subclass overrides it.
                                Command ack = command instanceof HandledCommand
                                        ? ((HandledCommand) command).getResponseHandler().onInterimResponse(command, r)
                                        : command.createAck();
                                if (ack != null) {
                                    // post does not wait for an answer, so the exchange goes on
                                    // waiting for the final answer after the ack is sent.
                                    connection.post(CommandCodec.codeOf(ack.getClass()), CommandCodec.pack(ack));
                                }
                                if (handler != null) {
                                    handler.onInterim(r);
                                }
                            } catch (Exception e) {
                                // Any failure while parsing, acknowledging or handling an interim
                                // answer is reported as a DeviceRTException with code -3.
                                throw new DeviceRTException(-3, "bad interim answer", e);
                            }
                        }
                    });
            // A null body means the command was cancelled, so the caller gets null instead of an
            // answer.
            if (body == null) {
                return null;
            }
            return toResponse(responseClass, body);
        } catch (DeviceRTException e) {
            // This catch comes first so that a DeviceRTException, such as the -3 one above, is not
            // wrapped again by the generic catch below.
            throw e;
        } catch (TimeoutException e) {
            // A timeout from the exchange becomes a ProcessTimeoutException with the same message.
            throw new ProcessTimeoutException(e.getMessage());
        } catch (Exception e) {
            // Every other failure becomes a DeviceRTException with code -1 that names the
            // command's simple class name.
            throw new DeviceRTException(-1, "command failed: " + command.getClass().getSimpleName(), e);
        } finally {
            // Cleared on success and on failure alike, so a later cancel on this command no longer
            // reaches the connection.
            command.setRunningOn(null);
        }
    }

    private static CommandResponse toResponse(Class<?> clazz, byte[] body) throws Exception {
        // The first two bytes are the ASCII response code. For example, body "00AB" gives code
        // "00" and data "AB". A body shorter than two bytes throws here and surfaces as
        // DeviceRTException -3 for an interim answer or -1 for the final one.
        String code = new String(body, 0, 2, "US-ASCII");
        byte[] data = new byte[body.length - 2];
        System.arraycopy(body, 2, data, 0, data.length);
        return CommandCodec.readResponse(clazz, code, data);
    }
}
