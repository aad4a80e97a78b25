package com.gardazo.xnpos;

import android.content.Context;

import unnamed.PosPacketReceiver;

/**
 * A reader link of the SDK's other generation (its UART and USB-OTG transports extend it): open,
 * close, read a frame, write one, and an address (a Bluetooth MAC, or the device path). The frame
 * exchange and the quit flag are PosPacketReceiver's, which this base is under other names.
 */
public abstract class VPos extends PosPacketReceiver {

    /** Hears a trade that the reader asks for by itself. */
    public interface Callback {
        void onTradeRequest(int mode, String amount, String posId);
    }

    private boolean update = false;
    private boolean writeFinished = true;
    private boolean receiver = false;
    private boolean active = false;
    private Context context;
    protected Callback callback;

    public abstract boolean open();

    public abstract byte[] read();

    public abstract void write(byte[] data);

    public abstract void setBluetoothAddress(String address);

    public abstract String getBluetoothAddress();

    public abstract boolean isConnected();

    public abstract void disconnect();

    /** Empties what was received so far. */
    public void clearReadBuffer() {
    }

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
            setBluetoothAddress(devPath);
        }
        return open();
    }

    /** While a firmware update runs, answers come in "DP" frames instead of "M" frames. */
    public boolean isUpdate() {
        return update;
    }

    public void setWriteFinished(boolean finished) {
        writeFinished = finished;
    }

    /** Receiver mode: the reader may send a frame without being asked. */
    public boolean isReceiver() {
        return receiver;
    }

    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }

    /** Marks the link as the one in use. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Parses one frame as read. */
    public unnamed.ResponseParser parseResponse(byte[] frame) {
        return frame == null ? null : new unnamed.ResponseParser(new unnamed.Packet(frame));
    }
}
