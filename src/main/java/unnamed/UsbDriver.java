package unnamed;

import android.hardware.usb.UsbDevice;

import java.util.List;

/** A USB serial chip's driver for one device: the device and its serial ports. */
public interface UsbDriver {

    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
