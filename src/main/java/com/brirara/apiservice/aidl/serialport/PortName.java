package com.brirara.apiservice.aidl.serialport;

/**
 * Define port name
 */
public interface PortName {

    /**
     * Base serial port<br>
     * 基础串口
     */
    String BASE_COM_PORT = "BASECOM0";

    /**
     * Serial port 1<br>
     * 串口1
     */
    String COM1_PORT = "COM1";

    /**
     * Serial port 2<br>
     * 串口2
     */
    String COM2_PORT = "COM2";

    /**
     * USB device port<br>
     * USB device端口
     */
    String USBD_PORT = "USBD";

    /**
     * USB host port<br>
     * USB host端口
     */
    String USBH_PORT = "USBH";

    /**
     * USB CDC-ACM port<br>
     * USB CDC-ACM端口
     */
    String USB_CDC_ACM_PORT = "USB_CDC_ACM";

    /**
     * Port ttyACM1<br>
     * ttyACM1端口
     */
    String TTY_ACM1_PORT = "ttyACM1";

    /**
     * Port ttyUSB0<br>
     * ttyUSB0端口
     */
    String TTY_USB0_PORT = "ttyUSB0";
}
