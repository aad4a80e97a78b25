/*
 * Builds framed command packets as CommandData byte arrays, with one static factory per operation,
 * and records each built frame in a shared log list. Each factory fixes NAD 0x01, PCB 0x00 and a
 * base LEN of 0x04, adds its own CLA, INS, P1 and P2, stores a label in commandName, then calls
 * one of three builders. The builders lay out NAD, PCB, LEN, CLA, INS, P1 and P2, then an optional
 * Lc and data, then an optional Le byte. They raise LEN so it counts every byte after it except
 * the trailing checksum, and they append an XOR checksum over the whole frame. Each build replaces
 * the contents of logEntries with the label and the hex of the frame.
 */
package unnamed;

import com.pnsol.sdk.miura.emv.tlv.ISOUtil;
import com.pnsol.sdk.miura.logging.LogsEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApduCommands {



    /**
     * Label of the command being built. Each factory sets it just before calling a builder, which
     * copies it into the log, so a builder called directly logs whatever label was set last.
     */
    public static String commandName;
    /**
     * Cleared and refilled by every builder call with two entries: the command label and the hex
     * of the framed bytes. Read it after a build and before the next build overwrites it.
     */
    public static List<LogEntry> logEntries = new ArrayList<>();

    /**
     * Frames a command whose Le byte is written only when LE is non-zero, which is the opposite
     * test to buildRequest; readBinary uses it so that LE carries the requested length. With null
     * data nothing is framed: setData and setCommandCreated are not called, and the log records an
     * empty buffer.
     */
    public static CommandData buildRequestLeNonZero(byte NAD, byte PCB, byte LEN, byte CLA, byte INS, byte P1, byte P2, byte[] data, byte LE) throws IOException {
        ByteArrayOutputStream requestPacketBuffer = new ByteArrayOutputStream();
        byte[] packet = {NAD, PCB, LEN, CLA, INS, P1, P2};
        CommandData request = new CommandData();
        byte[] packet_lrc;
        if (data != null) {
            try {
                // LEN grows by the data length plus one for the Lc byte. The sum is narrowed back
                // to a byte, as Lc is on the next write, so lengths past 255 keep only their low 8
                // bits.
                packet[2] += (data.length + 1);
                requestPacketBuffer.write(packet, 0, packet.length);
                requestPacketBuffer.write((byte) data.length);
                requestPacketBuffer.write(data);
                // The Le increment to LEN is applied to the copied array, not to the buffer. That
                // is why the buffer is later reset and refilled from the copy.
                if (LE != 0x00) {
                    requestPacketBuffer.write(LE);
                    packet_lrc = requestPacketBuffer.toByteArray();
                    packet_lrc[2] += 1;
                } else {
                    packet_lrc = requestPacketBuffer.toByteArray();
                }
                // The checksum is the XOR of every byte from NAD to the last payload byte, taken
                // after the LEN adjustment, so XOR over the finished frame, checksum included, is
                // zero.
                byte lrc = 0x00;
                for (int i = 0; i < packet_lrc.length; i++) {
                    lrc ^= packet_lrc[i];
                }
                // Reset and rewrite replace the earlier bytes, whose LEN lacks the Le increment,
                // with the adjusted copy followed by the checksum.
                requestPacketBuffer.reset();
                requestPacketBuffer.write(packet_lrc, 0, packet_lrc.length);
                requestPacketBuffer.write(lrc);
                request.setData(requestPacketBuffer.toByteArray());
                request.setCommandCreated(true);
            } catch (Exception e) {
                // A write failure leaves a partial frame: setData and setCommandCreated are
                // skipped, and the log below records whatever bytes reached the buffer.
                e.printStackTrace();
                requestPacketBuffer.close();
            } finally {

                // Closing a ByteArrayOutputStream has no effect, so the logging below can still
                // read the buffer.
                requestPacketBuffer.close();
            }
        }
        // Logging runs whether or not a frame was built, and it replaces the previous command's
        // entries.
        logEntries.clear();
        logEntries.add(new LogEntry(LogsEnum.log_request_command, commandName));
        logEntries.add(new LogEntry(LogsEnum.log_request, ISOUtil.hexString(requestPacketBuffer.toByteArray())));
        return request;
    }

    /**
     * Frames the same way as buildRequestLeNonZero, except that Le is appended, as 0x00, only when
     * LE is zero. Every factory that carries data passes zero. For example, createDisplayText with
     * data 41 42 gives 01 00 08 D2 01 01 00 02 41 42 00 DA: LEN is 4 + 2 data + 1 Lc + 1 Le = 8,
     * and DA is the XOR of the eleven bytes before it.
     */
    public static CommandData buildRequest(byte NAD, byte PCB, byte LEN, byte CLA, byte INS, byte P1, byte P2, byte[] data, byte LE) throws IOException {
        ByteArrayOutputStream requestPacketBuffer = new ByteArrayOutputStream();
        byte[] packet = {NAD, PCB, LEN, CLA, INS, P1, P2};
        CommandData request = new CommandData();
        byte[] packet_lrc;
        if (data != null) {
            try {

                packet[2] += (data.length + 1);
                requestPacketBuffer.write(packet, 0, packet.length);
                requestPacketBuffer.write((byte) data.length);
                requestPacketBuffer.write(data);
                // A non-zero LE is dropped: it is neither written nor counted in LEN.
                if (LE == 0x00) {
                    requestPacketBuffer.write(LE);
                    packet_lrc = requestPacketBuffer.toByteArray();
                    packet_lrc[2] += 1;
                } else {
                    packet_lrc = requestPacketBuffer.toByteArray();
                }
                byte lrc = 0x00;
                for (int i = 0; i < packet_lrc.length; i++) {
                    lrc ^= packet_lrc[i];
                }
                requestPacketBuffer.reset();
                requestPacketBuffer.write(packet_lrc, 0, packet_lrc.length);
                requestPacketBuffer.write(lrc);
                request.setData(requestPacketBuffer.toByteArray());
                request.setCommandCreated(true);
            } catch (Exception e) {
                e.printStackTrace();
                requestPacketBuffer.close();
            } finally {

                requestPacketBuffer.close();
            }
        }
        logEntries.clear();
        logEntries.add(new LogEntry(LogsEnum.log_request_command, commandName));
        logEntries.add(new LogEntry(LogsEnum.log_request, ISOUtil.hexString(requestPacketBuffer.toByteArray())));
        return request;
    }

    /**
     * Frames a command with no Lc or data bytes, so LEN changes only for the Le byte, which is
     * again written only when LE is zero. For example, resetDevice yields 01 00 05 D0 00 00 00 00
     * D4: LEN is 4 + 1 = 5, and the checksum is 01 ^ 05 ^ D0 = D4. There is no null guard, so a
     * frame is built and the request is marked created unless a write fails.
     */
    public static CommandData buildRequestWithoutData(byte NAD, byte PCB, byte LEN, byte CLA, byte INS, byte P1, byte P2, byte LE) throws IOException {
        ByteArrayOutputStream requestPacketBuffer = new ByteArrayOutputStream();
        byte[] packet = {NAD, PCB, LEN, CLA, INS, P1, P2};
        CommandData request = new CommandData();
        byte[] packet_lrc;
        try {

            requestPacketBuffer.write(packet, 0, packet.length);
            if (LE == 0x00) {
                requestPacketBuffer.write(LE);
                packet_lrc = requestPacketBuffer.toByteArray();
                packet_lrc[2] += 1;
            } else {
                packet_lrc = requestPacketBuffer.toByteArray();
            }
            byte lrc = 0x00;
            for (int i = 0; i < packet_lrc.length; i++) {
                lrc ^= packet_lrc[i];
            }
            requestPacketBuffer.reset();
            requestPacketBuffer.write(packet_lrc, 0, packet_lrc.length);
            requestPacketBuffer.write(lrc);
            request.setData(requestPacketBuffer.toByteArray());
            request.setCommandCreated(true);
        } catch (Exception e) {
            e.printStackTrace();
            requestPacketBuffer.close();
        } finally {

            requestPacketBuffer.close();
        }
        logEntries.clear();
        logEntries.add(new LogEntry(LogsEnum.log_request_command, commandName));
        logEntries.add(new LogEntry(LogsEnum.log_request, ISOUtil.hexString(requestPacketBuffer.toByteArray())));
        return request;
    }


    /**
     * Factories that carry data pass the caller's bytes unchanged to buildRequest with LE 0, so a
     * null array yields an unframed request.
     */
    public static CommandData createDisplayText(byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd2;
        byte INS = 0x01;
        byte P1 = 0x01;
        byte P2 = 0x00;
        commandName = "createDisplayText";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    /**
     * Header-only request; resetDeviceP1 below differs only in P1 = 0x01 and logs under the same
     * label.
     */
    public static CommandData resetDevice() throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS = 0x00;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "resetDevice";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte) 0x00);
    }

    public static CommandData resetDeviceP1() throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS = 0x00;
        byte P1 = 0x01;
        byte P2 = 0x00;
        commandName = "resetDevice";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte) 0x00);
    }

    public static CommandData getP2peStatus() throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xee;
        byte INS = (byte) 0xe0;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "P2PEStatus";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte) 0x00);
    }

    /**
     * The caller's mode goes out as P1.
     */
    public static CommandData getCardStatus(byte[] data,byte mode) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS = 0x60;
        byte P1 = mode;
        byte P2 = 0x00;
        commandName = "CARD_STATUS";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    public static CommandData getConfiguration() throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS = 0x01;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "GET_CONFIGURATION";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte) 0x00);
    }

    public static CommandData getNumericData(byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd2;
        byte INS = 0x04;
        byte P1 = 0x00;
        byte P2 = 0x01;
        commandName = "GET_NUMERIC_DATA";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    public static CommandData getSecurePan(byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd2;
        byte INS = 0x5A;
        byte P1 = 0x00;
        byte P2 = 0x01;
        commandName = "GET_SECURE_PAN";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    public static CommandData displayImage(byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd2;
        byte INS = (byte) 0xd2;
        byte P1 = 0x00;
        byte P2 = 0x01;
        commandName = "DISPLAY_IMAGE";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    public static CommandData updateBootLogo(byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd2;
        byte INS = (byte) 0xB0;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "UPDATE_BOOT_LOGO";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    public static CommandData printText(byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd2;
        byte INS = (byte) 0xA1;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "PRINT_TEXT";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    /**
     * P1 and P2 come straight from the caller, and CLA is 0x00 rather than a value in the 0xD0 to
     * 0xEE range used by most factories here.
     */
    public static CommandData selectFile(byte fileP1, byte fileP2,byte[] data ) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0x00;
        byte INS = (byte) 0xA4;
        byte P1 = fileP1;
        byte P2 = fileP2;
        commandName = "SELECT_FILE";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    /**
     * P1 and P2 are passed through unchanged from the caller.
     */
    public static CommandData streamBinary(byte P1, byte P2,byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = 0x00;
        byte INS = (byte) 0xD7;
        commandName = "STREAM_BINARY";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }
    /**
     * Encodes the offset into P1 and P2, plus one data byte when it is past 0x7FFF, then frames
     * with buildRequestLeNonZero so that length becomes the Le byte. For example, 0x0120 gives P1
     * 01 and P2 20, while 0x012345 gives P1 81, P2 23 and data 45. Offsets above 0x7FFFFF leave P1
     * and P2 at zero with empty data. Length is narrowed to a byte, so 0 or any multiple of 256
     * sends no Le.
     */
    public static CommandData readBinary(int offset, int length) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = 0x00;
        byte INS = (byte) 0xB0;
        byte P1 = 0x00;
        byte P2 = 0x00;
        // An empty but non-null array passes the builder's null check, so a two-byte-offset frame
        // still carries an Lc of 0 before Le.
        byte[] data= new byte[0];
        if (offset <= 0x7FFF) {
            P1 = (byte) ((offset >> 8) & 0xFF);
            P2 = (byte) (offset & 0xFF);
        } else if (offset > 0x7FFF && offset <= 0x7FFFFF) {
            // three-byte offset: high bit of P1 set, lowest byte sent as data
            P1 = (byte) (((offset >> 16) & 0xFF) + 0x80);
            P2 = (byte) ((offset >> 8) & 0xFF);
            data = new byte[]{(byte) (offset & 0xFF)};
        }
        commandName = "READ_BINARY";
        return buildRequestLeNonZero(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) length);
    }

    /**
     * The caller's byte s goes out as P1.
     */
    public static CommandData getKeyboardStatus(byte s) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS =  0x61;
        byte P1 = s;
        byte P2 = 0x00;
        commandName = "KEYBOARD_STATUS";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte) 0x00);
    }

    public static CommandData getBatteryStatus() throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS =  0x62;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "BATTERY_STATUS";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte) 0x00);
    }

    public static CommandData initialiseP2pe() throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xee;
        byte INS = (byte) 0xe1;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "P2PE_INITIALISE";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte) 0x00);
    }

    public static CommandData injectP2pe() throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xee;
        byte INS = (byte) 0xe2;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "P2PE_INJECT";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte) 0x00);
    }

    public static CommandData onlinePin(byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xde;
        byte INS = (byte) 0xd6;
        byte P1 = 0x01;
        byte P2 = 0x00;
        commandName = "ONLINE_PIN";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    public static CommandData startTransaction(byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xde;
        byte INS = (byte) 0xd1;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "START_TRANSACTION";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    public static CommandData continueTransaction(byte[] data) throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xde;
        byte INS = (byte) 0xd2;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "CONTINUE_TRANSACTION";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    /**
     * Uses the same CLA and INS as continueTransaction but sends the header only, with no Lc or
     * data.
     */
    public static CommandData continueTransactionNoData() throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xde;
        byte INS = (byte) 0xd2;
        byte P1 = 0x00;
        byte P2 = 0x00;
        commandName = "CONTINUE_TRANSACTION";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte) 0x00);
    }

    public static CommandData getSystemClock() throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS = 0x10;
        byte P1 = 0x00;
        byte P2 = 0x00;

        commandName = "SYSTEM_CLOCK";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte)0x00);
    }

    /**
     * Has the same header as getSystemClock; only the Lc and data bytes tell the two frames apart.
     */
    public static CommandData setSystemClock(byte[] data)throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS = (byte)0x10;
        byte P1 = 0x00;
        byte P2 = 0x00;


        commandName = "SYSTEM_CLOCK";
        return buildRequest(NAD, PCB, LEN, CLA, INS, P1, P2, data, (byte) 0x00);
    }

    /**
     * Shares the SYSTEM_LOG label with getSystemLogDefault, which uses INS 0xFF and zero P1 and P2
     * instead.
     */
    public static CommandData getSystemLog(byte p1,byte p2)throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS = (byte)0xe1;
        byte P1 = p1;
        byte P2 = p2;



        commandName = "SYSTEM_LOG";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte)0x00);
    }

    public static CommandData getSystemLogDefault()throws IOException {
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS = (byte)0xff;
        byte P1 = 0x00;
        byte P2 = 0x00;

        commandName = "SYSTEM_LOG";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte)0x00);
    }

    /**
     * Like every factory here, this only builds the frame; nothing in this class sends it.
     */
    public static CommandData disconnect()throws IOException{
        byte NAD = 0x01;
        byte PCB = 0x00;
        byte LEN = 0x04;
        byte CLA = (byte) 0xd0;
        byte INS = (byte)0xc0;
        byte P1 = 0x00;
        byte P2 = 0x00;

        commandName = "DISCONNECT";
        return buildRequestWithoutData(NAD, PCB, LEN, CLA, INS, P1, P2, (byte)0x00);
    }
}
