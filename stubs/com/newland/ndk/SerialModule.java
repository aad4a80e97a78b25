package com.newland.ndk;

import com.newland.ndk.h.EM_PORT_NUM;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import newlanddevice.SerialPeripheral;

/**
 * Stand-in for the Newland NDK's serial ports (native on the terminal): each port number wired to
 * a SerialPeripheral stand-in with attach. Calls answer 0 (NDK_OK), or -1 for a port with nothing
 * attached or not opened; read waits up to its timeout in milliseconds and gives the count read.
 */
public class SerialModule {
    private final Map<EM_PORT_NUM, SerialPeripheral> devices = new EnumMap<EM_PORT_NUM, SerialPeripheral>(EM_PORT_NUM.class);
    private final Map<EM_PORT_NUM, String> opened = new EnumMap<EM_PORT_NUM, String>(EM_PORT_NUM.class);

    /** Wires a device to the port (null unplugs it). */
    public synchronized void attach(EM_PORT_NUM port, SerialPeripheral device) {
        devices.put(port, device);
        opened.remove(port);
    }

    private synchronized SerialPeripheral device(EM_PORT_NUM port) {
        return opened.containsKey(port) ? devices.get(port) : null;
    }

    /** Opens the port with its attributes, such as "115200,8,N,1". */
    public synchronized int NDK_PortOpen(EM_PORT_NUM port, byte[] attr) {
        if (devices.get(port) == null) {
            return -1;
        }
        opened.put(port, new String(attr));
        return 0;
    }

    public int NDK_PortRead(EM_PORT_NUM port, int len, byte[] buf, int timeoutMs, int[] readLen) {
        SerialPeripheral d = device(port);
        if (d == null) {
            return -1;
        }
        try {
            readLen[0] = d.toHost(buf, len, timeoutMs);
        } catch (InterruptedException e) {
            return -1;
        }
        return 0;
    }

    public int NDK_PortWrite(EM_PORT_NUM port, int len, byte[] buf) {
        SerialPeripheral d = device(port);
        if (d == null) {
            return -1;
        }
        d.fromHost(Arrays.copyOf(buf, len));
        return 0;
    }

    public int NDK_PortClrBuf(EM_PORT_NUM port) {
        SerialPeripheral d = device(port);
        if (d == null) {
            return -1;
        }
        d.flush();
        return 0;
    }

    /** Whether all written bytes have left: they leave at once. */
    public int NDK_PortTxSendOver(EM_PORT_NUM port) {
        return device(port) == null ? -1 : 0;
    }
}
