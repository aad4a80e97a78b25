package com.gardazo.xnpos.bt2mode.dbridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

/**
 * A reader on the two-mode Bluetooth bridge: the phone's device, the socket to it once connected,
 * and how far connecting and pairing have come (the connector moves both on as it works).
 */
public class BtDevice {

    public enum ConnectStatus {
        STATUS_DISCONNECTED, STATUS_CONNECTING, STATUS_CONNECTED, STATUS_CONNECTFAILED
    }

    public enum BondStatus {
        STATE_BONDNONE, STATE_BONDING, STATE_BONDED, STATE_BONDFAILED, STATE_BOND_OVERTIME
    }

    private final BluetoothDevice device;
    private volatile ConnectStatus connectStatus = ConnectStatus.STATUS_DISCONNECTED;
    private volatile BondStatus bondStatus = null;
    private volatile BluetoothSocket socket;

    public BtDevice(BluetoothDevice device) {
        this.device = device;
    }

    public static BtDevice fromAddress(String address) {
        return new BtDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(ConnectStatus status) {
        connectStatus = status;
    }

    /** Pairing as the connector saw it end, else as the phone has it now. */
    public BondStatus getBondStatus() {
        if (bondStatus != null) return bondStatus;
        switch (device.getBondState()) {
            case BluetoothDevice.BOND_BONDED:
                return BondStatus.STATE_BONDED;
            case BluetoothDevice.BOND_BONDING:
                return BondStatus.STATE_BONDING;
            default:
                return BondStatus.STATE_BONDNONE;
        }
    }

    public void setBondStatus(BondStatus status) {
        bondStatus = status;
    }

    public BluetoothSocket getSocket() {
        return socket;
    }

    public void setSocket(BluetoothSocket socket) {
        this.socket = socket;
    }

    public boolean isConnected() {
        BluetoothSocket s = socket;
        return s != null && s.isConnected();
    }
}
