package garteto;

/** A reader connected over Bluetooth LE; its link sends a frame and answers the reply. */
public final class BleDevice {
    public final ReaderLink transport;

    public BleDevice(ReaderLink transport) {
        this.transport = transport;
    }
}
