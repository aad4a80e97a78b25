/*
 * A base for one reader transport. Subclasses supply read and write, and the inherited packet
 * exchange reaches them through the writeBytes and readBytes overrides. Many methods come in pairs
 * that read or set the same thing: open and connect, close and close4, send and sendCommand,
 * receive and waitForResult, the three write-result setters and the three update readers. The base
 * keeps plain flags and Bluetooth settings, and its transport queries answer closed, non-USB and
 * empty unless overridden.
 */
package com.gardazo.xnpos;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.util.Collections;
import java.util.Set;

import unnamed.CommandPacket;
import unnamed.PosPacketReceiver;
import unnamed.ResponseParser;

/**
 * A reader link: one transport (audio jack, Bluetooth, UART, USB) that opens, writes a command
 * frame and reads the answer frame. The frame exchange itself (send a CommandPacket, wait for the
 * ResponseParser) is PosPacketReceiver's, which is this base under its other names.
 */
public abstract class PosDevice extends PosPacketReceiver {

    /** Hears what a Bluetooth reader does by itself: asks for a trade, connects, disconnects. */
    public interface Listener {
        void onReceiveTradeRequest(int mode, String amount, String posId);

        void onRequestQposConnected();

        void onRequestQposDisconnected();
    }

    /**
     * Empty until setAddress is called or openDevice receives a non-empty path. It also serves as
     * the Bluetooth address.
     */
    private String address = "";
    /**
     * Read through needExit and changed only by setExit.
     */
    private boolean exit = false;
    private boolean writeOk = false;
    private boolean update = false;
    private boolean autoBond = false;
    private boolean receiver = false;
    private boolean needBond = false;
    /**
     * Has no setter, so getConnectTimeout always returns 30.
     */
    private int connectTimeout = 30;
    protected Context context;
    protected Listener listener;
    /** How long a Bluetooth connect may take, in seconds. */
    protected int bandTime = 30;
    /** Whether the phone's audio output needs the reader's volume control (audio-jack readers). */
    protected boolean audioControl = false;

    /** Opens the link; a link of the other generation names this connect(). */
    public boolean open() {
        // The base connect returns false, so open fails unless connect or open is overridden.
        return connect();
    }

    /** Closes the link; a link of the other generation names this close4(). */
    public void close() {
        // The base close4 is empty, so closing does nothing unless it is overridden.
        close4();
    }

    public boolean connect() {
        return false;
    }

    public void close4() {
    }

    /**
     * readBytes forwards here.
     */
    public abstract byte[] read();

    /**
     * writeBytes forwards here.
     */
    public abstract void write(byte[] data);

    @Override
    public void writeBytes(byte[] data) {
        write(data);
    }

    @Override
    public byte[] readBytes() {
        return read();
    }

    @Override
    public boolean openDevice(String devPath) {
        // A null or empty path keeps the address already set, so openDevice(null) opens the last
        // address again.
        if (devPath != null && devPath.length() > 0) {
            setAddress(devPath);
        }
        return open();
    }

    /**
     * sendCommand and send are the same call, as are waitForResult and receive. delay is passed on
     * unchanged.
     */
    public void sendCommand(CommandPacket packet) {
        sendPacket(packet);
    }

    public ResponseParser waitForResult(int delay) {
        return receiveResponse(delay);
    }

    public void send(CommandPacket packet) {
        sendPacket(packet);
    }

    public ResponseParser receive(int delay) {
        return receiveResponse(delay);
    }

    public boolean isOpen() {
        // False in the base, which also makes isConnected false.
        return false;
    }

    public void disconnect() {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public boolean isUsb() {
        return false;
    }

    public void release() {
        // release and destroy both end in close.
        close();
    }

    /** Asks a read loop on another thread to give up at its next poll. */
    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public boolean needExit() {
        return exit;
    }

    public void setWriteOk(boolean writeOk) {
        this.writeOk = writeOk;
    }

    /**
     * setWriteSuccess and setWriteResult both just set writeOk.
     */
    public void setWriteSuccess(boolean success) {
        setWriteOk(success);
    }

    public boolean isWriteOk() {
        return writeOk;
    }

    /** While a firmware update runs, answers come in "DP" frames instead of "M" frames. */
    public boolean isUpdate() {
        // isUpdate, isUpdating and isDpProtocol all read this one flag.
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /** Prepares the link for a context; true when it can be used. */
    public boolean init(Context context) {
        // Stores the context. The base never reports failure.
        this.context = context;
        return true;
    }

    public boolean isConnected() {
        return isOpen();
    }

    /** Empties what was received so far. */
    public void clearBuffer() {
    }

    public void setBandTime(int bandTime) {
        this.bandTime = bandTime;
    }

    public int getBandTime() {
        return bandTime;
    }

    /** Whether the reader is paired as part of connecting. */
    public void setAutoBond(boolean autoBond) {
        this.autoBond = autoBond;
    }

    public boolean isAutoBond() {
        return autoBond;
    }

    /** Whether answers come in "DP" frames (the firmware update protocol). */
    public boolean isDpProtocol() {
        return update;
    }

    public String getBluetoothAddress() {
        return getAddress();
    }

    public void setBluetoothAddress(String address) {
        setAddress(address);
    }

    /** Disconnects the reader at this address if it is the one connected. */
    public void disconnectAddress(String address) {
        // A null or different address leaves the link alone. The match is exact and
        // case-sensitive.
        if (address != null && address.equals(getBluetoothAddress())) close();
    }

    public void destroy() {
        release();
    }

    /** Whether the link listens for the phone's Bluetooth broadcasts. */
    public void setReceiverEnabled(boolean enabled) {
    }

    public Set<BluetoothSocket> getSockets() {
        // The base has no sockets and returns the shared immutable empty set.
        return Collections.emptySet();
    }

    public void clearReceiveBuffer() {
        // Same as clearBuffer, which is empty in the base.
        clearBuffer();
    }

    /** Receiver mode: the reader may send a frame without being asked. */
    public boolean isReceiver() {
        return receiver;
    }

    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }

    public boolean isUpdating() {
        return isUpdate();
    }

    public void setWriteResult(boolean ok) {
        setWriteOk(ok);
    }

    /** Parses one frame as read. */
    public unnamed.ResponseParser parseResponse(byte[] frame) {
        // A null frame gives null instead of a parser. Otherwise the bytes are wrapped in a Packet
        // first.
        return frame == null ? null : new unnamed.ResponseParser(new unnamed.Packet(frame));
    }

    /** Whether the reader must be paired before connecting. */
    public boolean isNeedBond() {
        // needBond has no setter, so this always returns false.
        return needBond;
    }

    /** Seconds a Bluetooth connect may take. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        // Only stored here. Nothing in this class calls the listener.
        this.listener = listener;
    }
}
