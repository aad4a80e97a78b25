/*
 * Runs framed request/response exchanges with a device over one of four channel types, picked in
 * init and held in the shared static activeComm. A background receiver thread started by init
 * assembles "MF" frames from the channel. A frame whose id byte is one past MessageSend.messageId
 * is queued as the reply to the pending request; any other frame goes to handleRecv as an
 * unsolicited notification. transceive writes an encoded frame in chunks and then waits on that
 * queue through waitForMessage until a reply, a timeout, a cancel or a disconnect. init must run
 * before connect and the send methods, and destroy stops the thread and closes the channel.
 */
package com.dorvafen.comm;

import android.content.Context;
import android.util.Log;

import com.mf.mpos.audio.AudioRecorder;
import com.mf.mpos.message.comm.AudioComm;
import com.mf.mpos.message.comm.BleComm;
import com.mf.mpos.message.comm.CommBluetooth;
import com.mf.mpos.message.comm.CommChannel;
import com.mf.mpos.message.comm.CommUsbHid;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.util.Misc;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageComm {
    static String LOG_TAG = "MessageComm";

    /**
     * One channel object per connection mode is created up front. init only changes which one
     * activeComm points at, so the same instances are reused across mode switches.
     */
    static CommChannel bluetoothComm = new CommBluetooth();
    static CommChannel audioComm = new AudioComm();
    static CommChannel bleComm = new BleComm();

    static CommChannel usbHidComm = new CommUsbHid();

    /**
     * Every read, write and connection check goes through this channel. getConnectMode derives the
     * current mode from its class rather than from a stored value.
     */
    static CommChannel activeComm = bluetoothComm; // by default

    /**
     * Set once activeComm.init has run. destroy clears it so that the next init initialises
     * whichever channel is active then.
     */
    static boolean initialized = false;
    static Context appContext = null;
    public static Context applicationContext = null;

    private static Thread receiverThread = null;
    /**
     * destroy sets this flag and joins the thread, and init clears it before starting a new
     * thread. The receiver loop checks it once per pass.
     */
    private static boolean stopRequested = false;
    private static Runnable receiveTask = new Runnable() {

        // Handles frames that are not the reply to the current request, keyed by the command id in
        // bytes 5-6. 32778 passes the first body byte to Controler.onstep. 36885 passes two body
        // bytes, timeout then event, to Controler.waitEvnet. 7595 carries length-prefixed text
        // that is logged as GBK, and any other id is ignored.
        public void handleRecv(byte[] data, int length) {
            MessageRecv recv = new MessageRecv(data, length);
            int cmd = recv.getCommandId();
            // 7595 frames skip the hex trace because their text is logged readably further down.
            if (cmd != 7595) {
                Misc.traceHex(LOG_TAG, "handlerecv:", data, length);
            }

            switch (cmd) {
                case 32778: {
                    byte status = recv.readByte();
                    if (Controler.onstep != null) {
                        Controler.onstep.onStep(status);
                    }
                    break;
                }
                case 36885: {
                    if (Controler.waitEvnet != null) {
                        MessageRecv recv1 = new MessageRecv(data, length);
                        byte timeout = recv1.readByte();
                        byte event = recv1.readByte();
                        // & 255 turns the signed bytes into 0..255 before the callback, so a byte
                        // of 0xFF arrives as 255 rather than -1.
                        Controler.waitEvnet.onEvent(timeout & 255, event & 255);
                    }
                    break;
                }
                case 7595: {
                    byte[] result = recv.readLLVar();
                    String text = new String(result, Charset.forName("GBK"));
                    Log.v("Terminal", text);
                    break;
                }
            }
        }

        @Override
        public void run() {
            // pkg holds one frame at a time. nRecv counts the bytes gathered so far, and length is
            // the full frame size once the length bytes are in. Both survive across loop passes,
            // so a frame may arrive over many reads.
            byte[] pkg = new byte[4096];

            int nRecv = 0;
            int length = 0;
            int nCount = 0;

            Log.w(LOG_TAG, "recv runnable ");
            while (!stopRequested) {
                if (activeComm.isConnected()) {
                    try {
                        if (activeComm.available() > 0) {
                            // look for the "MF" frame header
                            if (nRecv == 0) {
                                // The header is read one byte at a time. An 'M' not followed by
                                // 'F' is dropped along with the byte after it, and the search
                                // resumes on the next pass.
                                int n = activeComm.read(pkg, 0, 1);
                                if (n == 1) {
                                    if (pkg[0] == 0x4d) {
                                        n = activeComm.read(pkg, 1, 1);
                                        if (n == 1 && pkg[1] == 0x46) {
                                            length = 0;
                                            nRecv = 2;
                                        }
                                    }
                                }
                            }
                            // Collects the two length bytes. They may arrive on separate passes,
                            // so nRecv can sit at 3 between passes.
                            if (nRecv >= 2 && nRecv < 4) {
                                nCount = activeComm.read(pkg, nRecv, 4 - nRecv);
                                nRecv = nRecv + nCount;
                                if (nRecv == 4) {
                                    try {
                                        // Each length byte is BCD: it is printed as two hex digits
                                        // and parsed as decimal. The field counts '/', command, id
                                        // and payload, so 6 is added for "MF", the two length
                                        // bytes, the 0x02 marker and the checksum. For example, a
                                        // 20-byte payload gives a field of 24 (0x00 0x24), so
                                        // length is 0*100 + 24 + 6 = 30. A byte with a non-decimal
                                        // nibble such as 0x1A fails to parse, and the frame is
                                        // dropped.
                                        length = Integer.parseInt(String.format("%02X", pkg[2] & 0xff)) * 100 + Integer.parseInt(String.format("%02X", pkg[3] & 0xff)) + 6;
                                    } catch (NumberFormatException e) {
                                        length = 0;
                                    }
                                    // Rejects frames that hold nothing past the length bytes or
                                    // that would not fit in pkg, and goes back to searching for a
                                    // header.
                                    if (length <= nRecv || length > pkg.length) {
                                        Log.e(LOG_TAG, "invalid frame length:" + length);
                                        nRecv = 0;
                                        length = 0;
                                    }
                                }
                            }
                            if (nRecv >= 4) {
                                // Asks only for the bytes still missing, so one read never takes
                                // bytes from the next frame.
                                nCount = activeComm.read(pkg, nRecv, length - nRecv);
                                nRecv = nRecv + nCount;
                                if (nRecv == length) {
                                    boolean isid = false;
                                    // A frame is the awaited reply when its id byte, index 7, is
                                    // one more than the id of the last frame sent. When the last
                                    // id was 127, the reply id is 0.
                                    if (MessageSend.messageId + 1 == pkg[7]) {
                                        isid = true;
                                    }
                                    if ((MessageSend.messageId == 127 && pkg[7] == 0))
                                        isid = true;

                                    Log.w(LOG_TAG, "MessageSend.ID:" + MessageSend.messageId);
                                    Log.w(LOG_TAG, "isid:" + isid);
                                    if (isid) {
                                        QueuedMessage msg = new QueuedMessage();
                                        msg.data = new byte[nRecv];
                                        msg.length = nRecv;
                                        // The frame is copied because pkg is overwritten by the
                                        // next frame.
                                        Misc.memcpy(msg.data, pkg, nRecv);

                                        Log.w(LOG_TAG, "queueMessage data:" + msg.length);
                                        messageQueue.add(msg);
                                    } else {
                                        handleRecv(pkg, nRecv);
                                    }
                                    nRecv = 0;
                                    length = 0;
                                }
                            }
                        } else {
                            // Sleeps 10 ms when nothing is waiting, instead of spinning on
                            // available().
                            Thread.sleep(10L);
                        }
                    } catch (Exception e1) {
                        Log.e(LOG_TAG, "socket read fail." + e1.getMessage());
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // This pause runs on every pass, including while disconnected, so the connection
                // state is polled about every 10 ms.
                Misc.Sleep(10);
            }
        }
    };

    /**
     * Uses a 5000 ms reply timeout.
     */
    public static MessageRecv sendAndReceive(MessageSend msg) {
        return sendAndReceiveWithTimeout(msg, 5000);
    }

    /**
     * Returns MessageRecv(null, -2) when not connected; getCommRet maps that -2 (SENDERROR) to
     * CONNDISCONNECT. Otherwise the result carries either the reply frame or a negative CommError
     * code as its length. A disconnect result also calls Controler.disconnectPos, and a CANCEL
     * result calls Controler.ResetPos.
     */
    public static MessageRecv sendAndReceiveWithTimeout(MessageSend msg, int timeoutInMs) {
        Log.d(LOG_TAG, "blue_comm_prc timeout:" + timeoutInMs);
        if (!isConnected()) {
            return new MessageRecv(null, -2);
        }

        byte[] sendData = new byte[4096];
        byte[] recvData = new byte[4096];

        // encodeFrame also advances MessageSend.messageId, which is what the receiver thread and
        // waitForMessage match the reply against. A null msg sends zero bytes and still waits for
        // a reply.
        int sendLength = msg != null ? msg.encodeFrame(sendData) : 0;
        Log.d(LOG_TAG, "blue_comm_prc sendandrecv start");
        int recvLength = transceive(sendData, sendLength, recvData, timeoutInMs);
        Log.d(LOG_TAG, "sendandrecv len:" + recvLength);
        if (recvLength == CommError.DISCONNECTERROR.toInt()) {
            Log.w(LOG_TAG, "TRANSERROR.DISCONNECTERROR disconnectPos");
            Controler.disconnectPos();
        }
        Log.d(LOG_TAG, "blue_comm_prc sendandrecv end");
        MessageRecv msgRecv = new MessageRecv(recvData, recvLength);
        Log.d(LOG_TAG, "MessageRecv ret.getCommRet():" + msgRecv.getCommRet());
        Log.d(LOG_TAG, "blue_comm_prc MessageRecv end");
        if (msgRecv.getCommRet() == CommEnum.COMMRET.CANCEL) {
            Controler.ResetPos();
        }
        return msgRecv;
    }

    /**
     * Repeats only on TIMEOUT, for at most retryTimes attempts in all, and any other result ends
     * the loop at once. Each attempt re-encodes msg, so it goes out with a fresh message id. With
     * retryTimes 3 and three timeouts, three frames are sent and the last TIMEOUT result is
     * returned. With retryTimes 0 or less nothing is sent and null is returned.
     */
    public static MessageRecv sendWithRetry(MessageSend msg, int timeoutInMs, int retryTimes) {
        MessageRecv ret = null;
        while (retryTimes > 0) {
            ret = sendAndReceiveWithTimeout(msg, timeoutInMs);
            if (ret.getCommRet() == CommEnum.COMMRET.TIMEOUT) {
                --retryTimes;
                Log.w(LOG_TAG, "blue_comm_prc TIMEOUT trycount " + retryTimes);
            } else {
                break;
            }
        }
        return ret;
    }

    /**
     * Sends without waiting for a reply, through sendData in 128-byte chunks. It returns silently
     * when not connected and still consumes a message id.
     */
    public static void sendMessage(MessageSend msg) {
        if (!isConnected()) {
            return;
        }

        byte[] sendData = new byte[4096];
        int sendLength = msg != null ? msg.encodeFrame(sendData) : 0;

        Log.d(LOG_TAG, "messageSend");

        if (sendData(sendData, sendLength) == CommError.DISCONNECTERROR.toInt()) {
            Log.w(LOG_TAG, "TRANSERROR.DISCONNECTERROR disconnectPos");
            Controler.disconnectPos();
        }
    }

    /**
     * A new context or a new mode first calls destroy, which stops the receiver thread and closes
     * the current channel. The channel that is active afterwards is then initialised once, and the
     * receiver thread is started if none is running. A repeat call with the same context and mode
     * only refreshes applicationContext.
     */
    public static void init(Context context, CommEnum.CONNECTMODE mode) {
        Log.w(LOG_TAG, "init " + context.toString() + " " + mode.name());
        // support change of appContext
        if (appContext != context) {
            destroy();
            appContext = context;
        }
        if (appContext != null) {
            applicationContext = appContext.getApplicationContext();
        }

        // support change of mode
        if (getConnectMode() != mode) {
            destroy();
            // Any mode other than BLUETOOTH, AUDIO and HID selects the BLE channel.
            if (mode == CommEnum.CONNECTMODE.BLUETOOTH) {
                activeComm = bluetoothComm;
            } else if (mode == CommEnum.CONNECTMODE.AUDIO) {
                activeComm = audioComm;
            } else if (mode == CommEnum.CONNECTMODE.HID) {
                activeComm = usbHidComm;
            } else {
                activeComm = bleComm;
            }
        }

        if (!initialized) {
            Log.w(LOG_TAG, "comm.init " + context.toString() + " " + mode.name());
            activeComm.init(context);
            initialized = true;
        }

        // receiverThread is null only before the first init or after destroy, so at most one
        // receiver thread is started from here.
        if (receiverThread == null) {
            receiverThread = new Thread(receiveTask);
            stopRequested = false;
            receiverThread.start();
        }
    }

    /**
     * The mode is read from the class of activeComm. Any channel that is not BLE, audio or USB HID
     * reports BLUETOOTH.
     */
    public static CommEnum.CONNECTMODE getConnectMode() {
        if (activeComm instanceof BleComm) {
            return CommEnum.CONNECTMODE.BLE;
        } else if (activeComm instanceof AudioComm) {
            return CommEnum.CONNECTMODE.AUDIO;
        } else if (activeComm instanceof CommUsbHid) {
            return CommEnum.CONNECTMODE.HID;
        } else {
            return CommEnum.CONNECTMODE.BLUETOOTH;
        }
    }

    /**
     * Sets the stop flag and waits for the receiver loop to finish its current pass and exit
     * before closing the channel. Exceptions are printed and swallowed, and initialized is cleared
     * in every case.
     */
    public static void destroy() {
        Log.w(LOG_TAG, "destory " + getConnectMode().name());
        try {
            stopRequested = true;
            if (receiverThread != null) {
                receiverThread.join();
                receiverThread = null;
            }

            activeComm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initialized = false;
    }

    public static boolean isConnected() {
        return activeComm.isConnected();
    }

    /**
     * Clears the cancel flag so that a cancel left over from an earlier exchange does not abort
     * later waits. It also logs how long the channel connect took.
     */
    public static boolean connect(String address) {
        cancelled = false;
        long start = System.currentTimeMillis();
        boolean ret = activeComm.connect(address);
        Log.d(LOG_TAG, "comm.connect(address) = ret:" + ret);
        Log.d(LOG_TAG, "comm.connect(address) = " + (System.currentTimeMillis() - start));
        return ret;
    }

    public static void disconnect() {
        activeComm.disconnect();
    }

    /**
     * Reads exactly length bytes into data starting at offset, polling every 10 ms. It returns
     * false on timeout or cancel, and any partial bytes stay in data.
     */
    static boolean receiveBytes(byte[] data, int offset, int length,
                                int timeoutInMs) throws InterruptedException {
        long start = System.currentTimeMillis();
        int nTotal = 0;
        while ((System.currentTimeMillis() - start) < timeoutInMs && !cancelled) {
            if (activeComm.available() > 0) {
                int nRead = activeComm.read(data, offset + nTotal, length - nTotal);
                nTotal += nRead;
                if (nTotal == length) {
                    return true;
                }
            } else {
                Thread.sleep(10);
            }
        }
        return false;
    }

    /**
     * Holds a copy of one whole reply frame, handed from the receiver thread to the waiting
     * sender.
     */
    static class QueuedMessage {
        public byte[] data;
        public int length;
    }

    /**
     * Shared between the receiver thread, which adds frames, and waitForMessage, which removes
     * them. ConcurrentLinkedQueue allows this without locking.
     */
    private static ConcurrentLinkedQueue<QueuedMessage> messageQueue = new ConcurrentLinkedQueue<QueuedMessage>();

    /**
     * Polls the queue every 10 ms while not cancelled and still connected. It returns the length
     * of the first frame whose id matches the current message id. A frame with a stale id, such as
     * a late reply to an earlier request, is still copied into data before being discarded. On
     * exit the cases are checked in order: cancel gives -4, then disconnect gives -5, and
     * otherwise timeout gives -3.
     */
    private static int waitForMessage(int waitTimeout, byte[] data) {
        long start = System.currentTimeMillis();
        while ((System.currentTimeMillis() - start) < waitTimeout && !cancelled
                && activeComm.isConnected()) {
            if (!messageQueue.isEmpty()) {
                QueuedMessage m = messageQueue.poll();
                boolean isid = false;
                if (MessageSend.messageId + 1 == m.data[7])
                    isid = true;
                Misc.memcpy(data, m.data, m.length);
                if (MessageSend.messageId == 127 && m.data[7] == 0)
                    isid = true;
                if (isid)
                    return m.length;
            }
            Misc.Sleep(10);
        }

        Log.d(LOG_TAG, "ReceiveData_wait isCancel:" + cancelled);
        if (cancelled) {
            return CommError.USERCANCELERROR.toInt();
        }
        if (!activeComm.isConnected()) {
            return CommError.DISCONNECTERROR.toInt();
        }

        return CommError.RECVTIMEOUTERROR.toInt();
    }

    /**
     * volatile, so a cancel set from another thread is seen by the waiting loops. transceive and
     * connect both reset it to false.
     */
    public static volatile boolean cancelled = false;

    public static void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    /**
     * These negative codes are returned in place of a length. MessageRecv.getCommRet sends any
     * negative length through toCommRet.
     */
    enum CommError {
        CONNECTERROR(-1), SENDERROR(-2), RECVTIMEOUTERROR(-3), USERCANCELERROR(
                -4), DISCONNECTERROR(-5), OTHERERROR(-7);

        private int merr = -7;

        CommError(int err) {
            merr = err;
        }

        public int toInt() {
            return merr;
        }
    }

    /**
     * SENDERROR and DISCONNECTERROR both map to CONNDISCONNECT. OTHERERROR and any unknown code
     * map to OTHERERR.
     */
    public static CommEnum.COMMRET toCommRet(int err) {
        if (err == CommError.CONNECTERROR.toInt()) {
            return CommEnum.COMMRET.CONNFAIL;
        } else if (err == CommError.SENDERROR.toInt()) {
            return CommEnum.COMMRET.CONNDISCONNECT;
        } else if (err == CommError.RECVTIMEOUTERROR.toInt()) {
            return CommEnum.COMMRET.TIMEOUT;
        } else if (err == CommError.USERCANCELERROR.toInt()) {
            return CommEnum.COMMRET.CANCEL;
        } else if (err == CommError.DISCONNECTERROR.toInt()) {
            return CommEnum.COMMRET.CONNDISCONNECT;
        } else {
            return CommEnum.COMMRET.OTHERERR;
        }
    }

    /**
     * transceive writes at most this many bytes per call and pauses 100 ms after each full chunk;
     * sendData uses 128 instead.
     */
    private static final int SEND_CHUNK_SIZE = 256;

    /**
     * synchronized on the class together with sendData, so only one write or exchange uses the
     * channel at a time. It clears the cancel flag and the channel, writes for up to 10 s, then
     * waits for the reply. Each chunk starts where the previous write ended: a 600-byte frame
     * fully accepted is written as 256, 256 and 88. It returns the reply length, or SENDERROR if
     * not all bytes went out within 10 s, or OTHERERROR on any exception.
     */
    public static synchronized int transceive(byte[] data, int tobesend,
                                              byte[] recv, int timeoutInMs) {
        MessageComm.setCancelled(false);
        int totalsent = 0, sendret = 0;
        long exchangeStart;
        try {
            activeComm.clear();
            exchangeStart = System.currentTimeMillis();

            long start = System.currentTimeMillis();
            while (totalsent < tobesend
                    && ((System.currentTimeMillis() - start) < 10 * 1000)) {
                int tosendsize = tobesend - totalsent;
                if (tosendsize > SEND_CHUNK_SIZE) {
                    sendret = activeComm.write(data, totalsent, SEND_CHUNK_SIZE);
                    Misc.Sleep(100);
                } else {
                    sendret = activeComm.write(data, totalsent, tosendsize);
                }

                totalsent += sendret;
            }

            if (totalsent == tobesend) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                if (Controler.openlog) {
                    Misc.traceHex(LOG_TAG,
                            "MFM60SEND(" + sdf.format(new Date()) + "):",
                            data, tobesend);
                }

                int retreceived = waitForMessage(timeoutInMs, recv);
                if (retreceived > 0) {
                    if (Controler.openlog) {
                        Misc.traceHex(LOG_TAG,
                                "MFM60RECV(" + sdf.format(new Date()) + "):",
                                recv, retreceived);
                    }
                }

                // The log line reports combined bytes per second in both directions. For example,
                // 30 bytes sent and 40 received in 500 ms gives (30 + 40) * 1000 / 500 = 140.
                long elapsed = (System.currentTimeMillis() - exchangeStart);

                String tmpmsg = String.format(
                        "t=%d sendlen=%d recvlen=%d  d= %d ", elapsed,
                        tobesend,
                        retreceived,
                        (tobesend + retreceived) * 1000 / elapsed);
                tmpmsg += (" mRecvHeaderData=" + AudioRecorder.encodeOk);
                Log.w(LOG_TAG, tmpmsg);
                return retreceived;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return CommError.OTHERERROR.toInt();
        }

        return CommError.SENDERROR.toInt();
    }

    /**
     * Uses the same chunked write loop as transceive but with 128-byte chunks and no reply wait.
     * It returns the number of bytes written or a negative CommError code.
     */
    public static synchronized int sendData(byte[] data, int tobesend) {
        int totalsent = 0, sendret = 0;
        try {
            activeComm.clear();

            long start = System.currentTimeMillis();
            while (totalsent < tobesend
                    && ((System.currentTimeMillis() - start) < 10 * 1000)) {
                int tosendsize = tobesend - totalsent;
                if (tosendsize > 128) {
                    sendret = activeComm.write(data, totalsent, 128);
                    Misc.Sleep(100);
                } else {
                    sendret = activeComm.write(data, totalsent, tosendsize);
                }

                totalsent += sendret;
            }

            if (totalsent == tobesend) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                if (Controler.openlog) {
                    Misc.traceHex(LOG_TAG,
                            "MFM60SEND(" + sdf.format(new Date()) + "):",
                            data, tobesend);
                }

                return totalsent;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return CommError.OTHERERROR.toInt();
        }

        return CommError.SENDERROR.toInt();
    }

}
