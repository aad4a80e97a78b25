package android.newland;

import newlanddevice.SerialPeripheral;
import newlanddevice.TtyPort;

/**
 * Stand-in for the Newland terminal's "uart3_service" system service (android.newland.NLUART3Manager):
 * its RS232 port, wired to a SerialPeripheral stand-in. A host (or test) returns it from
 * getSystemService("uart3_service").
 */
public class NLUART3Manager extends TtyPort {
    public NLUART3Manager(SerialPeripheral device) {
        super(device, "UART3 V1.0");
    }

    /** Whether the port is open. */
    public boolean isValid() {
        return isOpen();
    }
}
