/*
 * Wraps the platform UART3 service in one lazily created, process-wide instance for direct serial
 * use. Callers run configure first, which opens the port and applies settings, then use write,
 * read and discardInput, and finally close. Every call goes to the single NLUART3Manager taken
 * from the Context given to the first getInstance call.
 */
package com.newland.me.serial;

import android.content.Context;
import android.newland.NLUART3Manager;

import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.ISOUtils;

public class UartHelper {

    /**
     * Created once by getInstance. Later calls reuse it and ignore the Context they pass.
     */
    private static UartHelper instance = null;

    private NLUART3Manager uart3Manager = null;

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(UartHelper.class);

    private UartHelper(Context context) {
        uart3Manager = (NLUART3Manager) 
                context.getSystemService("uart3_service");
    }

    /**
     * The second null check inside the lock stops a thread that passed the first check from
     * building another instance.
     */
    public static UartHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UartHelper.class) {
                if (instance == null) {
                    instance = new UartHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Opens the port and returns at once on a negative open status. It then calls setconfig with
     * flag first, 0 as options and baud as attributes, and closes the port again on a nonzero
     * result, so a failed configure leaves the port closed. Returns the setconfig status.
     */
    public int configure(int flag, byte[] baud) {
        int result = uart3Manager.open();
        logger.debug("open:" + result);
        if (result < 0) {
            return result;
        }
        result = uart3Manager.setconfig(flag, 0, baud);
        logger.debug("setconfig:" + result);
        if (result != 0) {
            int closeResult = uart3Manager.close();
            logger.debug("close:" + closeResult);
        }
        return result;
    }

    /**
     * Writes the whole array, passing its length as the count.
     */
    public int write(byte[] sendCmd, int timeout) {
        logger.debug("write start...");
        int result = uart3Manager.write(sendCmd, sendCmd.length, timeout);
        logger.debug("write end...:" + result);
        return result;
    }

    public int read(byte[] dstBuf, int length, int timeout) {
        logger.debug("read start...");
        int result = uart3Manager.read(dstBuf, length, timeout);
        logger.debug("read end...:" + result + " " + ISOUtils.hexString(dstBuf));

        return result;
    }

    /**
     * Drains pending input by reading 1024-byte chunks with timeout 0 until a read returns
     * anything other than 1024. An invalid manager is only logged.
     */
    public void discardInput() {
        logger.debug("tciflush start...");
        if (!uart3Manager.isValid()) {
            logger.debug("is not valid");
        } else {
            int len = 1024;
            byte[] requestBuf = new byte[len];
            int readLen = 0;

            do {
                readLen = uart3Manager.read(requestBuf, 1024, 0);
                logger.debug("tciflush read:" + readLen);
            } while (readLen == 1024);

            logger.debug("tciflush end...");
        }
    }

    public void close() {
        int result = uart3Manager.close();
        logger.debug("close:" + result);
    }

}
