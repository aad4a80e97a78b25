package garteto;

/** The reader that is connected: its address and name. */
public final class DeviceDetails {
    public final String address;
    public final String name;

    public DeviceDetails(String address, String name) {
        this.address = address;
        this.name = name;
    }
}
