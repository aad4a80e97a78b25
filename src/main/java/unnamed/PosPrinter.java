/*
 * Drives a device printer by sending command bytes inside CommandPacket objects, each built with
 * 0x50, 0xc0 and 10, sent through sendCommand and followed by waitForResult(15). Text printing
 * first wraps the input so no line passes 32 GBK bytes, then sends a setup command, an optional
 * row-spacing command, one command per line and two closing commands, stopping at the first reply
 * whose byte 1 is 0x10. Bitmap printing sends a fixed script of commands around the picture rows
 * and never checks a reply. The power helpers switch a sysfs power file and the UART port with
 * fixed pauses.
 */
package unnamed;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.util.ByteArrayBuffer;

public class PosPrinter {
    private static PosPrinter instance = null;
    /**
     * 0 or 1 selects the vbat_acc file; any other value, including the initial 3, selects the
     * printer file.
     */
    private static int powerMode = 3;
    /**
     * When true, powerDown also cuts power to the UART port.
     */
    private boolean powerOffPos = true;

    public static final int RESULT_ERROR = -1;
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_PAPER = -2;

    public int printText(com.gardazo.xnpos.PosDevice dev, String str,Integer rowSpacing) {
        return printTextLines(dev, wrapGbkLines(str),rowSpacing);
    }

    private int printTextLines(com.gardazo.xnpos.PosDevice dev, String strText,Integer rowSpacing) {

        // split drops the trailing empty piece left by the newline wrapGbkLines adds, so no blank
        // line is sent for it; blank lines inside the text are still sent.
        String str[] = strText.split("\\n");
        CommandPacket cmd = new CommandPacket(0x50, 0xc0, 10, ByteUtil.hexToBytes("1B53"));
        dev.sendCommand(cmd);
        ResponseParser resti = dev.waitForResult(15);
        // A null reply is not a failure; only byte 1 equal to 0x10 returns RESULT_ERROR.
        if (resti != null && resti.byteAt(1) == 0x10) {
            return RESULT_ERROR;
        }
        String spacing;
        // The digits are written in decimal but parsed as hex: 5 becomes "05", byte 5, while 12
        // becomes byte 0x12, which is 18.
        if (rowSpacing != null) {
            if (rowSpacing < 10) {
                spacing = "0" + rowSpacing;
            } else {
                spacing = rowSpacing + "";
            }
            cmd = new CommandPacket(0x50, 0xc0, 10, ByteUtil.hexToBytes("1B1B33" + spacing));
            dev.sendCommand(cmd);
            resti = dev.waitForResult(15);
            if (resti != null && resti.byteAt(1) == 0x10) {
                return RESULT_ERROR;
            }
        }


        for (String s1 : str) {
            byte[] arrsend;

            try {
                // Each line is sent as 0x1d followed by its GBK bytes; a missing GBK charset
                // becomes a RuntimeException.
                byte[] cc8 = s1.getBytes("gbk");
                arrsend = new byte[cc8.length + 1];
                arrsend[0] = 0x1d;
                System.arraycopy(cc8, 0, arrsend, 1, cc8.length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            cmd = new CommandPacket(0x50, 0xc0, 10, arrsend);
            dev.sendCommand(cmd);
            resti = dev.waitForResult(15);
            if (resti != null && resti.byteAt(1) == 0x10) {
                return RESULT_ERROR;
            }
        }

        // A failure on either closing command still returns RESULT_ERROR, even though all text was
        // already sent.
        cmd = new CommandPacket(0x50, 0xc0, 10, ByteUtil.hexToBytes("1B1B6410"));
        dev.sendCommand(cmd);
        resti = dev.waitForResult(15);
        if (resti != null && resti.byteAt(1) == 0x10) {
            return RESULT_ERROR;
        }
        cmd = new CommandPacket(0x50, 0xc0, 10, ByteUtil.hexToBytes("1B54"));
        dev.sendCommand(cmd);
        ResponseParser resto = dev.waitForResult(15);
        if (resto != null && resto.byteAt(1) == 0x10) {
            return RESULT_ERROR;
        }

        return RESULT_OK;
    }

    public void printBitmap(com.gardazo.xnpos.PosDevice dev, byte[] gpic) {
        printBitmapData(dev, gpic);

    }

    private void printBitmapData(com.gardazo.xnpos.PosDevice dev, byte[] gpic) {
        // Replies here are stored in resti or resto but never checked, so a device error does not
        // stop the script.
        CommandPacket cmd = new CommandPacket(0x50, 0xc0, 10, ByteUtil.hexToBytes("1B53"));
        dev.sendCommand(cmd);
        ResponseParser  resti = dev.waitForResult(15);
        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1B4D01"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);
        Logger2.debug("打印机16点阵：：1B1B4D01");

        cmd = new CommandPacket(0x50, 0xc0, 10, ByteUtil.hexToBytes("1B1B6100"));
        dev.sendCommand(cmd);
        resti = dev.waitForResult(15);

        // As in printTextLines, commands starting with 0x1d carry GBK text bytes; the others are
        // fixed command bytes sent as given.
        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1D2A2A2A2A2AB4F2D3A1BBFAB2E2CAD4B3CCD0F2BFAACABC2A2A2A2A2A0A0D"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);


        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1D6162636465663A213F0D0A"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1D41424344454647484D0D0A"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1D313233343536373839300D0A"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1B2D01"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1DCEC4D7D6BCD3CFC2BBADCFDF0A0D"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1B2D00"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1B2108"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1DBCD3B4D6D7D6CCE50A0D"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10,ByteUtil.hexToBytes("1B1B2100"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1D2101"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1DB1B6B8DFD7D6CCE50A0D"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10,ByteUtil.hexToBytes("1B1D2100"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1D2111"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1DB1B6B8DFB1B6BFEDD7D6CCE50A0D"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10,ByteUtil.hexToBytes("1B1D2100"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1D4201"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1DB7B4C9ABD0A7B9FBD7D6CCE50A0D"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10,ByteUtil.hexToBytes("1B1D4200"));
        dev.sendCommand(cmd);
        ResponseParser  resto=dev.waitForResult(15);

        // The rows go between the two groups of fixed commands; the resto passed in is replaced
        // inside.
        sendPictureRows(dev, cmd, resto, gpic);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1B4000"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1B6100"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);


        // The same fixed text command is sent 15 times.
        for(int i=0; i<15; i++) {
            cmd=new CommandPacket(0x50,0xc0,10,ByteUtil.hexToBytes("1DD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BB"));
            dev.sendCommand(cmd);
            resti=dev.waitForResult(15);
        }

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1D2A2A2A2A2AB4F2D3A1BBFAB2E2CAD4B3CCD0F2BDE1CAF82A2A2A2A2A0A0D"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B1B6410"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);

        cmd=new CommandPacket(0x50,0xc0,10, ByteUtil.hexToBytes("1B54"));
        dev.sendCommand(cmd);
        resti=dev.waitForResult(15);


    }

    /**
     * gpic must hold at least 4290 bytes (10 × 416 + 130), or the last copy throws; row 3, for
     * example, starts at 1248. The cmd and resto parameters are overwritten at once, so the
     * caller's values are never read.
     */
    private void sendPictureRows(com.gardazo.xnpos.PosDevice dev, CommandPacket cmd, ResponseParser resto,byte[] gpic) {
        cmd=new CommandPacket(0x50,0xc0,10,ByteUtil.hexToBytes("1B1D2F1AA500"));
        dev.sendCommand(cmd);
        resto=dev.waitForResult(15);
        byte[] arrsend;
        // ten rows of 416 bytes followed by a last row of 130 bytes
        for(int p=0; p<11; p++) {
            // Row 10 starts at 4160 and ends at 4290; the 0x1d prefix makes each row 131 or 417
            // data bytes.
            if(p==10) {
                arrsend=new byte[131];
                arrsend[0]=0x1d;
                System.arraycopy(gpic, p*416, arrsend, 1, 130);
                cmd=new CommandPacket(0x50,0xc0,10,arrsend);
                dev.sendCommand(cmd);
                resto=dev.waitForResult(15);			}else {
                arrsend=new byte[417];
                arrsend[0]=0x1d;
                System.arraycopy(gpic, p*416, arrsend, 1, 416);
                cmd=new CommandPacket(0x50,0xc0,10,arrsend);
                dev.sendCommand(cmd);
                resto=dev.waitForResult(15);

            }

        }
    }

    /**
     * Powers the UART port, then writes disable and enable to the power file; with their pauses
     * plus 200 ms here the call takes at least one second. It returns true whatever the writes
     * did.
     */
    private boolean wakeUp() {
        MtkUartPort.getInstance().powerOn();
        disablePowerSave();
        enablePowerSave();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        return true;
    }

    private void powerDown() {
        // Power save is disabled before the port may be cut; the port goes off only when
        // powerOffPos is true.
        disablePowerSave();
        if (isPowerOffPos()) {
            MtkUartPort.getInstance().powerOff();
        }
    }

    private void releaseInstance() {
        instance = null;
    }

    /**
     * IOException from opening or writing is ignored and the result is always 0, so callers cannot
     * tell whether the write worked. The 500 ms pause runs even after a failed write.
     */
    private int disablePowerSave() {

        String file;
        if (powerMode != 1) {
            if (powerMode == 0) {
                file = "/sys/power/vbat_acc";
            } else if (powerMode == 2) {
                file = "/sys/power/printer";
            } else {
                file = "/sys/power/printer";
            }
        } else {
            file = "/sys/power/vbat_acc";
        }
        try {
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write("disable");
            bufferedWriter.close();
        } catch (IOException ex) {

        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same file choice as disablePowerSave; writes enable and pauses 300 ms.
     */
    private int enablePowerSave() {
        String file;
        if (powerMode != 1) {
            if (powerMode == 0) {
                file = "/sys/power/vbat_acc";
            } else if (powerMode == 2) {
                file = "/sys/power/printer";
            } else {
                file = "/sys/power/printer";
            }
        } else {
            file = "/sys/power/vbat_acc";
        }

        try {
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write("enable");
            bufferedWriter.close();
        } catch (IOException ex) {
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reads one byte at a time until end of stream. Any exception is printed and the bytes read so
     * far, possibly none, are returned.
     */
    private byte[] readAsset(String asset) {
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
        try {
            ContextWrapper cw = new ContextWrapper(null);
            AssetManager assetManager = cw.getAssets();
            InputStream inputStream = assetManager.open(asset);
            int lastByte = inputStream.read();
            while (lastByte != -1) {
                byteArrayBuffer.append((byte) lastByte);
                lastByte = inputStream.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArrayBuffer.toByteArray();
    }


    /**
     * Breaks text so each line holds at most 32 GBK bytes, measuring one UTF-16 unit at a time.
     * When the next one would pass 32, a newline goes before it and its size starts the new count:
     * twenty two-byte characters give lines of 16 and 4. If GBK is unavailable each character
     * counts 0 bytes and no break is made.
     */
    public static String wrapGbkText(String inString) {
        String output = "";
        int lenUsedBytes = 0;
        int lenItemBytes = 0;
        int lenMaxBytes = 32;
        int argInt = -1;

        for (argInt = 0; argInt < inString.length(); ++argInt) {
            String cutLetter = inString.substring(argInt, argInt + 1);
            byte[] letterBytes = new byte[0];

            try {
                letterBytes = cutLetter.getBytes("gbk");
            } catch (UnsupportedEncodingException ignored) {
                ;
            }

            lenItemBytes = letterBytes.length;
            if (lenItemBytes + lenUsedBytes <= lenMaxBytes) {
                lenUsedBytes += lenItemBytes;
                output = output + cutLetter;
            } else {
                output = output + "\n";
                output = output + cutLetter;
                lenUsedBytes = lenItemBytes;
            }
        }

        return output;
    }

    public boolean isPowerOffPos() {
        return this.powerOffPos;
    }

    public void setPowerOffPos(boolean powerOffPos) {
        this.powerOffPos = powerOffPos;
    }

    /**
     * Existing newlines stay as hard breaks: each piece is wrapped and followed by a newline, so
     * "ab\ncd" becomes "ab\ncd\n".
     */
    public static String wrapGbkLines(String inStr) {
        String output = "";
        String[] aryStrs = inStr.split("\\n");

        for (String aryStr : aryStrs) {
            output = output + wrapGbkText(aryStr) + "\n";
        }

        return output;
    }


}
