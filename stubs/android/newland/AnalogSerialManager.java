package android.newland;

import newlanddevice.SerialPeripheral;
import newlanddevice.TtyPort;

/**
 * Stand-in for the Newland terminal's "AnalogSerial_service" system service
 * (android.newland.AnalogSerialManager): its USB serial port, wired to a SerialPeripheral
 * stand-in. A host (or test) returns it from getSystemService("AnalogSerial_service").
 */
public class AnalogSerialManager extends TtyPort {
    public AnalogSerialManager(SerialPeripheral device) {
        super(device, "ANALOG SERIAL V1.0");
    }
}
