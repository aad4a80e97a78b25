package com.gardazo.xnpos;

import android.content.Context;

import unnamed.CommandPacket;
import unnamed.PosPacketReceiver;
import unnamed.ResponseParser;

/**
 * A reader link under the SDK's short names (its Bluetooth and USB transports extend it): c()
 * opens, d() closes, a(byte[]) writes a frame, f() reads one; a(CommandPacket) and e(delay) are
 * PosPacketReceiver's frame exchange, which this base is under other names.
 */
public abstract class bl extends PosPacketReceiver {

    private boolean exit = false;

    /** Opens the link. */
    public abstract boolean c();

    /** Closes the link. */
    public abstract void d();

    /** Reads one frame. */
    public abstract byte[] f();

    /** Writes one frame. */
    public abstract void a(byte[] data);

    /** Prepares the link for a context; true when it can be used. */
    public boolean a(Context context) {
        return true;
    }

    /** Sets the reader's address (a Bluetooth MAC or a device path). */
    public void b(String address) {
    }

    /** The reader's address. */
    public String h() {
        return null;
    }

    /** Whether the link is USB. */
    public boolean i() {
        return false;
    }

    /** Releases the link. */
    public void j() {
        d();
    }

    /** Asks a read loop to give up at its next poll. */
    public void h(boolean exit) {
        this.exit = exit;
    }

    /** Whether a read loop should give up. */
    public boolean A() {
        return exit;
    }

    public void a(CommandPacket packet) {
        sendPacket(packet);
    }

    /** Waits for the answer; a stop asked for before this wait does not end it. */
    public ResponseParser e(int delay) {
        h(false);
        return receiveResponse(delay);
    }

    @Override
    public void writeBytes(byte[] data) {
        a(data);
    }

    @Override
    public byte[] readBytes() {
        return f();
    }

    @Override
    public boolean openDevice(String devPath) {
        if (devPath != null && devPath.length() > 0) {
            b(devPath);
        }
        return c();
    }

    @Override
    public void close() {
        d();
    }
}
