package com.brirara.apiservice.aidl.dock;

/**
 * The comm port name definitions.<br>
 *
 */
public interface PortNames {

    /**
     * The RS232 port.<br>
     *
     */
    String PORT_COM0 = "BASECOM0";

    /**
     * The single-channel serial port.<br>
     *
     */
    String PORT_USB_COM1 = "BASEUSBCOM1";

    /**
     * The multiple-channel USB serial port, first channel.<br>
     *
     */
    String PORT_USB_COM1_1 = "BASEUSBCOM1.1";

    /**
     * The multiple-channel USB serial port, second channel.<br>
     *
     */
    String PORT_USB_COM1_2 = "BASEUSBCOM1.2";

    /**
     * The multiple-channel USB serial port, third channel.<br>
     *
     */
    String PORT_USB_COM1_3 = "BASEUSBCOM1.3";

    /**
     * The multiple-channel USB serial port, fourth channel.<br>
     *
     */
    String PORT_USB_COM1_4 = "BASEUSBCOM1.4";

    /**
     * The Ethernet service name.
     */
    String PORT_ETH = "ETH";

    /**
     * The USB device mode port.
     */
    String PORT_USB_DEVICE = "BASEUSBD";
}
