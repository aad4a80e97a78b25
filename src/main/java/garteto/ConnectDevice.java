package garteto;

/** A reader connected over classic Bluetooth (a serial link). */
public final class ConnectDevice {
    public boolean connected;
    public final ReaderLink transport;

    public ConnectDevice(ReaderLink transport) {
        this.transport = transport;
        this.connected = transport.connected;
    }
}
