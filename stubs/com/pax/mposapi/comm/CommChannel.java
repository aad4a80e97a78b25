package com.pax.mposapi.comm;

import android.content.Context;

import com.pax.mposapi.ClssBufferException;
import com.pax.mposapi.ClssConfig;
import com.pax.mposapi.ClssStatusException;
import com.pax.mposapi.EmvManager;
import com.pax.mposapi.comm.CommProtocol.CommCommand;
import com.pax.mposapi.util.ByteUtil;

import java.io.IOException;

/**
 * Stand-in for the PAX mPOS SDK's CommChannel (the SDK itself is not available): sends one
 * command frame over the link that ClssConfig names and unpacks the reader's reply into the
 * caller's buffer, with the receive timeout that ClssConfig holds at that moment. An EMV command
 * (execute) also serves the reader's callback requests with the EmvCallback that was set.
 */
public class CommChannel {
    private static CommChannel instance;

    private final ClssConfig config;
    private EmvManager.EmvCallback callback;

    private CommChannel(Context context) {
        config = ClssConfig.getInstance(context);
    }

    public static synchronized CommChannel getInstance(Context context) {
        if (instance == null) {
            instance = new CommChannel(context);
        }
        return instance;
    }

    public void setCallback(EmvManager.EmvCallback callback) {
        this.callback = callback;
    }

    /** An EMV command: like exchange, answering the reader's PIN-entry requests on the way. */
    public synchronized int execute(CommCommand cmd, byte[] req, CommResult2 rc, byte[] recvBuffer)
            throws IOException, ClssBufferException, ClssStatusException {
        byte[] reply = send(CommProtocol.pack(cmd, req));
        while (CommProtocol.codeOf(reply) == CommProtocol.CALLBACK_PIN_ENTRY) {
            int result = callback == null ? EmvManager.NO_PINPAD : callback.onPinEntry();
            byte[] answer = new byte[4];
            ByteUtil.putInt(result, answer, 0);
            reply = send(CommProtocol.pack(CommProtocol.CALLBACK_PIN_ENTRY, answer));
        }
        return CommProtocol.unpack(reply, cmd, rc, recvBuffer);
    }

    /** Sends cmd with req; the reply's code goes to rc, its data to recvBuffer; returns the data length. */
    public synchronized int exchange(CommCommand cmd, byte[] req, CommResult2 rc, byte[] recvBuffer)
            throws IOException, ClssBufferException, ClssStatusException {
        return CommProtocol.unpack(send(CommProtocol.pack(cmd, req)), cmd, rc, recvBuffer);
    }

    private byte[] send(byte[] frame) throws IOException {
        CommLink link = config.link;
        if (link == null) {
            throw new IOException("no reader connected");
        }
        return link.transceive(frame, config.recvTimeout);
    }
}
