/*
 * Exposes one serial-port interface over three back ends, chosen by the portType field: the UART3
 * service for RS232, the analog serial service for USB, and the NDK serial API on COM2 for PINPAD.
 * The two-argument constructor picks an initial type from the Android release and the device
 * model, and fetches all three managers. selectSerialPortType can switch the type later, and each
 * I/O method then dispatches through a switch on it. The usual sequence is open, setconfig,
 * read/write and buffer checks, then close. For PINPAD, setconfig itself opens the NDK port, while
 * open and close do nothing and return 0.
 */
package com.newland.me.serial;

import android.content.Context;
import android.newland.AnalogSerialManager;
import android.newland.NLUART3Manager;
import android.os.Build;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.serialport.SerialModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.h.EM_PORT_NUM;

/**
 * 安卓平台串口配件模块实现类
 */
public class AndroidSerialModule extends BaseModule implements SerialModule {

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(AndroidSerialModule.class);

    /**
     * Selects the back end for every operation. Only the two-argument constructor and
     * selectSerialPortType assign it.
     */
    private PortType portType;

    private AnalogSerialManager analogSerialManager;
    private NLUART3Manager uart3Manager;
    private NdkApiManager ndkApiManager;
    /**
     * Leaves portType and all three managers unset, so the I/O methods need the two-argument
     * constructor's setup before use.
     */
    public AndroidSerialModule(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * RS232 maps to the UART3 manager, USB to the analog serial manager, and PINPAD to the NDK
     * serial port on COM2.
     */
    enum PortType {

        RS232, USB,PINPAD;

    }

    /**
     * Detects the port type first, then looks up the two platform services by name and obtains the
     * NdkApiManager. The casts expect both services to exist on the device.
     */
    public AndroidSerialModule(DeviceContext deviceContext, Context context) {
        super(deviceContext);
        portType = detectPortType();
        analogSerialManager = (AnalogSerialManager) context
                .getSystemService("AnalogSerial_service");
        uart3Manager = (NLUART3Manager) 
                context.getSystemService("uart3_service");
        ndkApiManager=NdkApiManager.getNdkApiManager();
    }

    /**
     * Joins the first three dot-separated parts of Build.VERSION.RELEASE and compares the result
     * with "511" as text. For example, release "5.1.1" gives "511" and counts as USB host support,
     * while "4.4.2" gives "442" and does not. A release with fewer than three parts, such as
     * "6.0", never counts as supported.
     */
    private PortType detectPortType() {
        String version = Build.VERSION.RELEASE;

        boolean isHasUsbHostSupport = false;

        String[] splits = version.split("\\.");
        if (splits != null && splits.length >= 3) {
            StringBuilder builder = new StringBuilder();
            builder.append(splits[0]).append(splits[1]).append(splits[2]);

            String versionInt = builder.substring(0);
            if (versionInt.compareToIgnoreCase("511") >= 0) {
                isHasUsbHostSupport = true;
            }

        }
        // The model is trimmed and compared ignoring case. Models other than IM81 and N850 keep
        // USB, and the N850 uses RS232 whatever its release.
        String model = Build.MODEL;
        model = model.trim();
        PortType portType = PortType.USB;

        // an IM81 without USB host support falls back to RS232
        if (model.toString().equalsIgnoreCase("IM81")) {
            if (!isHasUsbHostSupport) {
                portType = PortType.RS232;
            }
        }
        else if (model.toString().equalsIgnoreCase("N850")) {
            portType = PortType.RS232;
        }
        return portType;
    }

    /**
     * RS232 and USB pass ioctl request 0x540B with the caller's data. PINPAD ignores data and
     * clears the COM2 buffer through the NDK. A zero status becomes true and any other status
     * false.
     */
    @Override
    public boolean clearInputBuffer(byte[] data) {
        logger.debug("clearInputBuffer..");
        int result = 0;
        switch (portType) {
            case RS232:
                result = uart3Manager.ioctl(0x540B, data);
                break;
            case PINPAD:
                
                result = ndkApiManager.getSerialPort().NDK_PortClrBuf(EM_PORT_NUM.PORT_NUM_COM2);
                break;
            case USB:
                result = analogSerialManager.ioctl(0x540B, data);
                break;
        }
        return result == 0 ? true : false;
    }

    /**
     * Closes the RS232 or USB manager and returns its status. PINPAD has no case here, so it
     * returns 0 without closing the NDK port.
     */
    @Override
    public int close() {
        logger.debug("close..");
        int result = 0;
        switch (portType) {
            case RS232:
                result = uart3Manager.close();
                break;
            case USB:
                result = analogSerialManager.close();
                break;
        }
        logger.debug("close:" + result);
        return result;
    }

    /**
     * Returns the same string whatever portType is. Together with a null standard type and
     * isStandardModule returning false, this marks the module as non-standard.
     */
    @Override
    public String getExModuleType() {
        return "USB_SERIAL";
    }

    @Override
    public ModuleType getStandardModuleType() {
        return null;
    }

    /**
     * PINPAD has no version source and returns "UNKNOWN".
     */
    @Override
    public String getVersion() {
        String result = "UNKNOWN";
        switch (portType) {
            case RS232:
                result = uart3Manager.getVersion();
                break;
            case USB:
                result = analogSerialManager.getVersion();
                break;
        }
        return result;
    }

    /**
     * Passes command and argument straight to the RS232 or USB manager, while PINPAD throws
     * UnsupportedOperationException.
     */
    @Override
    public int ioctl(int command, byte[] argument) {
        int result = 0;
        switch (portType) {
            case RS232:
                result = uart3Manager.ioctl(command, argument);
                break;
            case PINPAD:
                throw new UnsupportedOperationException("不支持该方法");
            case USB:
                result = analogSerialManager.ioctl(command, argument);
                break;
        }
        return result;
    }

    /**
     * RS232 and USB issue ioctl 0x541B with a one-byte argument: 0 when checkInput is true, 1
     * otherwise. PINPAD ignores checkInput and asks the NDK whether COM2 has finished sending.
     * Only a zero status is reported as true.
     */
    @Override
    public boolean isBufferEmpty(boolean checkInput) {
        int result = 0;
        switch (portType) {
            case RS232:
                if (checkInput) {
                    result = uart3Manager.ioctl(0x541B, new byte[] { 0 });
                } else {
                    result = uart3Manager.ioctl(0x541B, new byte[] { 1 });
                }
                break;
            case PINPAD:
            	result = ndkApiManager.getSerialPort().NDK_PortTxSendOver(EM_PORT_NUM.PORT_NUM_COM2);
                break;
            case USB:
                if (checkInput) {
                    result = analogSerialManager.ioctl(0x541B, new byte[] { 0 });
                } else {
                    result = analogSerialManager.ioctl(0x541B, new byte[] { 1 });
                }
                break;
        }
        return result == 0 ? true : false;
    }

    @Override
    public boolean isStandardModule() {
        return false;
    }

    /**
     * Opens only the RS232 or USB manager. For PINPAD the NDK port is opened in setconfig instead,
     * and this returns 0.
     */
    @Override
    public int open() {
        logger.debug("open-portType:" + portType);
        int result = 0;
        switch (portType) {
            case RS232:
                result = uart3Manager.open();
                break;
            case USB:
                result = analogSerialManager.open();
                break;
        }
        return result;
    }

    /**
     * For RS232 and USB, the result is the manager's own count. For PINPAD, time is the length to
     * read and timeout is multiplied by 1000 for the NDK call (3 becomes 3000). The count comes
     * back through the one-element ent array, and a nonzero NDK status returns 0 before the end
     * log.
     */
    @Override
    public int read(byte[] buff, int time, int timeout) {
        int result = 0;
        logger.debug("read start..." + portType);
        switch (portType) {
            case RS232:
                result = uart3Manager.read(buff, time, timeout);
                break;
            case PINPAD:
                int[] ent=new int[1];
				if(0==ndkApiManager.getSerialPort().NDK_PortRead(EM_PORT_NUM.PORT_NUM_COM2,time, buff,timeout*1000, ent)) {
					result=ent[0];
				}else {
					return 0;
				}
				 break;
            case USB:
                result = analogSerialManager.read(buff, time, timeout);
                break;
        }
        // Logs the whole buffer as hex, not only the bytes just read.
        logger.debug("read end...:" + result + " " + ISOUtils.hexString(buff));
        return result;
    }
    
    /**
     * Maps codes 0, 1 and 2 to RS232, USB and PINPAD. Any other code throws DeviceRTException with
     * code 10000 and leaves the current type unchanged.
     */
    @Override
	public void selectSerialPortType(int portTypeCode) {
		switch (portTypeCode) {
		case 0:
			portType= PortType.RS232;
			break;
		case 1:
			 portType=PortType.USB;;
			break;
		case 2:
			portType=PortType.PINPAD;
			break;
		default:
			throw new DeviceRTException(10000, "非法的串口类型参数");

		}
	}

    /**
     * RS232 and USB forward all arguments to their manager. For PINPAD, options is ignored and
     * attributes are decoded as text in the platform charset. A comma then goes between each pair
     * of characters, the baud rate and a comma go in front, and the resulting string opens COM2
     * through NDK_PortOpen.
     */
    @Override
    public int setconfig(int baudRate, int options, byte[] attributes) {
        logger.debug("setconfig-portType:" + portType);
        int result = 0;
        switch (portType) {
            case RS232:
                result = uart3Manager.setconfig(baudRate, options, attributes);
                break;
            case PINPAD:  
                StringBuffer fuck_android=new StringBuffer(baudRate+",");
                String attrText=new String(attributes);
                StringBuilder sb= new StringBuilder(attrText);
                int len=sb.length();
                // Inserting from the right keeps earlier indices valid. For example, "8N1" becomes
                // "8N,1" and then "8,N,1", so baud 115200 sends "115200,8,N,1".
                while(len>=2) {
                    sb.insert(len-1, ",");
                    len--;
                }
                logger.debug("pszAttr:"+fuck_android.toString()+sb.toString());
                result = ndkApiManager.getSerialPort().NDK_PortOpen(EM_PORT_NUM.PORT_NUM_COM2,fuck_android.append(sb.toString()).toString().getBytes() );
                break;
            case USB:
                result = analogSerialManager.setconfig(baudRate, options, attributes);
                break;
        }
        return result;
    }

    /**
     * For RS232 and USB, the manager's count is returned. For PINPAD, time is the number of bytes
     * to send and timeout is unused. A zero NDK status reports time as written, while any other
     * status returns 0 early.
     */
    @Override
    public int write(byte[] buff, int time, int timeout) {
        int result = 0;
        logger.debug("write start..." + portType);
        logger.debug("write start.data:.." + ISOUtils.hexString(buff));
        switch (portType) {
            case RS232:
                result = uart3Manager.write(buff, time, timeout);
                break;
            case PINPAD:
            	if(0==ndkApiManager.getSerialPort().NDK_PortWrite(EM_PORT_NUM.PORT_NUM_COM2, time, buff)) {
            		result=time;
            	}else {
            		return 0;
            	}   	
            	break;
            case USB:
                result = analogSerialManager.write(buff, time, timeout);
                break;
        }
        logger.debug("write end...:" + result);
        return result;
    }

}
