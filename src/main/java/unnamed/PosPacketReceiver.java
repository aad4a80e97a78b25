/*
 * Receives device response frames over a transport that subclasses supply through writeBytes,
 * readBytes, openDevice and close. Each wait starts a helper thread that makes one blocking
 * readBytes call and wraps the bytes in a Packet, while the calling thread polls once per
 * millisecond until the frame arrives, the count runs out or needQuit is set. receiveResponse
 * builds on this wait: it answers continue-wait frames with continue requests and gathers runs of
 * command-54 frames into one rebuilt Packet. The flags and receivedPacket are shared with the
 * helper thread and cleared by reset before each wait.
 */
package unnamed;

public abstract class PosPacketReceiver {

    private static final int STATUS_NONE = 0x00;
    private static final int STATUS_READY = 0x01;

    /**
     * Command ID
     **/
    private static final int CMD_FIRST_DATA = 0x20;
    private static final int CMD_RETRY = 0x21;
    private static final int CMD_CONTINUE_SEND = 0x22;
    private static final int CMD_CONTINUE_WAIT = 0x23;
    private static final int CMD_PACKET_END = 0x24;
    private static final int CMD_REQUEST_DATA = 0x25;
    private static final int CMD_ABORT = 0x26;
    private static final int CMD_STATUS = 0x27;
    private static final int CMD_QUERY = 0x28;
    private static final int CMD_PAGE_DATA = 0x29;

    private boolean packetReceived = false;
    private boolean crcError = false;

    /**
     * Read by every polling loop and writable from any thread; setting it true ends the current
     * wait with no result.
     */
    private volatile boolean needQuit = false;
    /**
     * Seconds added to every wait receiveResponse starts.
     */
    private int baseTimeout = 5;

    private int timeout = 10;

    private Packet receivedPacket = null;


    /**
     * reset needQuit=false;receivedPacket=null;crcError=false;packetReceived=false
     */
    private void reset() {
        setNeedQuit(false);
        receivedPacket = null;
        setCrcError(false);
        packetReceived = false;
    }

    public boolean isCrcError() {
        return crcError;
    }

    public void setCrcError(boolean crcError) {
        this.crcError = crcError;
    }


    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isNeedQuit() {
        return this.needQuit;
    }

    public void setNeedQuit(boolean isNeedQuit) {
        this.needQuit = isNeedQuit;
    }


    /**
     * read response packet
     *
     * @return Packet
     */
    private Packet buildPacket() {
        byte[] data = readBytes();
        Packet packet = new Packet(data);
        return packet;
    }

    private void sendBytes(byte[] data) {
        writeBytes(data);
    }


    public void sendPacket(CommandPacket packet) {
        sendBytes(packet.getBytes());
    }

    /**
     * wait for one response frame, at most delay seconds
     *
     * @param delay wait time in seconds
     * @return ResponseParser, or null if nothing valid was received
     */
    private ResponseParser receiveFrame(int delay) {
        System.out.println("receiveCommand");
        ResponseParser response = null;
        reset();
        Thread thread = new Thread(new ReceiveThread());
        thread.start();
        int tie = delay * 1000;

        // tie starts at delay * 1000 and drops once per one-millisecond sleep. It is only compared
        // with zero, so a delay of 0 or less never times out and waits until a frame arrives or
        // needQuit is set.
        while (!packetReceived) {
            tie--;
            sleep(1);
            if (tie != 0 && !isNeedQuit()) {
                continue;
            }
            System.out.println("[Vpos] receiveCommand: timeout: " + isNeedQuit() + ", tie: " + tie);
            setNeedQuit(true);
            // The helper thread is interrupted and joined so no reader is left behind; join blocks
            // until its readBytes call ends.
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.out.println("--------------receiveCommand-----------");
            return response;
        }

        // An empty read still raises packetReceived, so it is filtered here and yields null.
        if (receivedPacket == null || receivedPacket.getBytes().length == 0) {
            System.out.println("pppp");
            return response;
        }
        // A checksum failure yields null with crcError set, which lets callers tell a bad frame
        // from a timeout.
        if (receivedPacket.isChecksumValid()) {
            response = new ResponseParser(receivedPacket);
            setCrcError(false);
        } else {
            setCrcError(true);
        }
        System.out.println("uc:" + response);
        return response;
    }

    public ResponseParser receiveResponse(int delay) {
        System.out.println("receiveCommandWaitResult" + delay);
        ResponseParser response = null;
        try {
            // The first wait is baseTimeout + delay seconds; delay 10 gives 15.
            response = receiveFrame(this.baseTimeout + delay);
            if (response != null || response != null) {
                setNeedQuit(false);

                int tie = (baseTimeout + delay) * 1000;

                // Each continue-wait reply is answered with CMD_CONTINUE_SEND and an 18-second
                // wait. tie drops once per round, so it caps rounds rather than milliseconds. If a
                // round gets nothing, one more request with last argument 2 and a 2-second wait is
                // made, and its outcome ends the loop.
                while (response.getCommandId() == CMD_CONTINUE_WAIT) {
                    tie--;
                    sleep(1);

                    if (tie == 0) {
                        response = null;
                        break;
                    }

                    if (isNeedQuit()) {
                        response = null;
                        break;
                    }
                    CommandPacket cw = new CommandPacket(CMD_CONTINUE_SEND, 0, 0, 15);
                    sendPacket(cw);

                    response = null;
                    response = receiveFrame(baseTimeout + 13);
                    if (response == null) {
                        cw = new CommandPacket(CMD_CONTINUE_SEND, 0, 0, 2);
                        sendPacket(cw);
                        response = null;
                        response = receiveFrame(2);
                        break;
                    }
                }
                // multi-frame data: collect all frames and rebuild them as one packet
                if (response != null && response.getCommandId() == 54) {
                    int comdCode = response.getCommandCode();
                    int comdSubCode = response.getSubCode();

                    int index = 0;
                    // Frames are appended into this fixed 20 KB buffer; index is the next free
                    // position.
                    byte[] paras = new byte[20 * 1024];

                    if (!fitsInBuffer(paras, index, response.getLength())) {
                        return null;
                    }

                    System.arraycopy(response.slice(0, response.getLength()), 0, paras, index,
                            response.getLength());
                    index += response.getLength();

                    System.out.println("Vpos: read>>: " + ByteUtil.bytesToHex(response.slice(0, response.getLength())));

                    tie = 15 * 1000;
                    // Each command-54 frame is acknowledged with another command-54 packet and a
                    // 20-second wait. Each received frame is appended before the loop test,
                    // including the first frame with another command, which ends the loop. A
                    // timeout, quit, missing frame or overflow drops the whole result.
                    while (response.getCommandId() == 54) {
                        tie--;
                        sleep(1);

                        if (tie == 0) {
                            response = null;
                            break;
                        }

                        if (isNeedQuit()) {
                            response = null;
                            break;
                        }
                        CommandPacket cw = new CommandPacket(54, 0, 0, 15);
                        sendPacket(cw);

                        response = null;
                        response = receiveFrame(baseTimeout + 15);
                        if (response == null) {
                            break;
                        }
                        if (!fitsInBuffer(paras, index, response.getLength())) {
                            response = null;
                            break;
                        }

                        System.arraycopy(response.slice(0, response.getLength()), 0, paras, index,
                                response.getLength());
                        index += response.getLength();
                    }
                    if (response != null) {

                        byte[] ss = new byte[index];
                        System.arraycopy(paras, 0, ss, 0, index);
                        // The packet is sized for the full 20 KB buffer while its length field
                        // says index bytes; the checksum is set after all fields.
                        receivedPacket = new Packet(paras.length);
                        receivedPacket.setCommand((byte) CMD_PACKET_END);
                        receivedPacket.setCode((byte) comdCode);
                        receivedPacket.setSubCode((byte) comdSubCode);
                        receivedPacket.setTimeOut((byte) 15);
                        receivedPacket.setData(ss);
                        receivedPacket.updateChecksum();
                        response = new ResponseParser(receivedPacket);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception returns whatever response held at that point.
            e.printStackTrace();
        }
        return response;
    }


    private static boolean fitsInBuffer(byte[] buffer, int index, int length) {
        // Compares length with the space left instead of adding index + length, avoiding int
        // overflow: buffer 20480, index 20000, length 500 fails since 500 exceeds 480.
        return index >= 0 && length >= 0 && length <= buffer.length - index;
    }

    private static void sleep(int msec) {
        try {
            // An interrupt is printed and swallowed, so polling loops keep counting.
            Thread.sleep(msec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public abstract void writeBytes(byte[] data);

    public abstract boolean openDevice(String devPath);

    public abstract void close();

    public abstract byte[] readBytes();

    /**
     * receivedPacket is assigned before packetReceived is raised. If readBytes or the Packet
     * constructor throws, the flag stays false and receiveFrame ends by timeout or quit.
     */
    class ReceiveThread implements Runnable {
        private ReceiveThread() {
        }

        @Override
        public void run() {
            System.out.println("run========");
            try {
                receivedPacket = buildPacket();
                packetReceived = true;
                System.out.println("p" + receivedPacket + " receivePacketOk:" + packetReceived);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
