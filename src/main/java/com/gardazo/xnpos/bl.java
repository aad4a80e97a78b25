package com.gardazo.xnpos;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.util.Collections;
import java.util.Set;

import unnamed.CommandPacket;
import unnamed.Packet;
import unnamed.PosPacketReceiver;
import unnamed.ResponseParser;

/**
 * A reader link under the SDK's short names (its Bluetooth and USB transports extend it): c()
 * opens, d() closes, a(byte[]) writes a frame, f() reads one; a(CommandPacket) and e(delay) are
 * PosPacketReceiver's frame exchange, which this base is under other names.
 */
public abstract class bl extends PosPacketReceiver {

    private boolean exit = false;
    private boolean receiver = false;
    private boolean writeOk = false;
    private boolean update = false;
    private boolean autoBond = false;
    private int bondMode = 0;
    private int bondedBefore = 0;
    private int connectTimeout = 3;
    /** The service the link reports to: a trade the reader asks for, a connection lost. */
    protected QPOSService s;
    /** The card trade's service, told too when the connection is lost. */
    protected aq t;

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

    /** Disconnects the reader at this address if it is the one connected. */
    public void a_(String address) {
        if (address != null && address.equals(h())) d();
    }

    /** Empties the receive buffer. */
    public void m() {
    }

    /** The sockets the link holds open. */
    public Set<BluetoothSocket> n() {
        return Collections.emptySet();
    }

    /** Whether the link takes data the reader sends on its own (a trade it asks for). */
    public void d(boolean flag) {
    }

    /** Sets receiver mode: the reader may send a frame without being asked. */
    public void f(boolean receiver) {
        this.receiver = receiver;
    }

    /** Whether the link is in receiver mode. */
    public boolean x() {
        return receiver;
    }

    /** Records whether the last write went out. */
    public void b(boolean ok) {
        writeOk = ok;
    }

    /** Parses one frame as read. */
    public ResponseParser c(byte[] frame) {
        return frame == null ? null : new ResponseParser(new Packet(frame));
    }

    /** Whether a firmware update runs (its answers come in "DP" frames). */
    public boolean e() {
        return update;
    }

    /** Whether the reader is paired before each connect. */
    public boolean w() {
        return autoBond;
    }

    /** How pairing goes: above 1 an old bond is removed first; 1 connects even when pairing fails. */
    public int r() {
        return bondMode;
    }

    /** How often the reader was paired before (non-zero: it has an old bond to remove). */
    public int s() {
        return bondedBefore;
    }

    /** How long a connect may take, in units of 10 s of 1 ms polls. */
    public int k_() {
        return connectTimeout;
    }
}
