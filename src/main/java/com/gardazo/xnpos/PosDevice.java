package com.gardazo.xnpos;

import android.content.Context;

import unnamed.CommandPacket;
import unnamed.PosPacketReceiver;
import unnamed.ResponseParser;

/**
 * A reader link: one transport (audio jack, Bluetooth, UART, USB) that opens, writes a command
 * frame and reads the answer frame. The frame exchange itself (send a CommandPacket, wait for the
 * ResponseParser) is PosPacketReceiver's, which is this base under its other names.
 */
public abstract class PosDevice extends PosPacketReceiver {

    private String address = "";
    private boolean exit = false;
    private boolean writeOk = false;
    private boolean update = false;
    private boolean autoBond = false;
    /** How long a Bluetooth connect may take, in seconds. */
    protected int bandTime = 30;
    /** Whether the phone's audio output needs the reader's volume control (audio-jack readers). */
    protected boolean audioControl = false;

    public abstract boolean open();

    public abstract void close();

    public abstract byte[] read();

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
        if (devPath != null && devPath.length() > 0) {
            setAddress(devPath);
        }
        return open();
    }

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

    public void setWriteSuccess(boolean success) {
        setWriteOk(success);
    }

    public boolean isWriteOk() {
        return writeOk;
    }

    /** While a firmware update runs, answers come in "DP" frames instead of "M" frames. */
    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /** Prepares the link for a context; true when it can be used. */
    public boolean init(Context context) {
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
}
