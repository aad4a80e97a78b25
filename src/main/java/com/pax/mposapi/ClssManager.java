package com.pax.mposapi;

import android.content.Context;

import java.io.IOException;

public class ClssManager {
    /**
     * Log tag for the class. waitCardStatus logs with a string literal of the same text rather
     * than through this field.
     */
    private static final String TAG = "ClssManager";
    /**
     * Fetched once in the constructor from CommChannel.getInstance. Every request from entry, pboc
     * and integrate goes through this one channel object, paired with the one shared respBuffer.
     */
    private final com.pax.mposapi.comm.CommChannel commChannel;
    /**
     * Built in the constructor and exposed as public fields. Because ClssEntry, ClssPboc and
     * ClssIntegrate are inner classes, each instance reaches commChannel, clssConfig and
     * respBuffer of the enclosing singleton. The fields are not final, so a caller can replace
     * them.
     */
    public ClssEntry entry;
    public ClssPboc pboc;
    public ClssIntegrate integrate;

    /**
     * Static, yet assigned from ClssConfig.getInstance inside the instance constructor. It stays
     * null until the first getInstance call builds the singleton. waitCardStatus raises its
     * recvTimeout for one exchange and then restores it.
     */
    private static ClssConfig clssConfig;

    /**
     * Lazily created by getInstance and then returned on every later call.
     */
    private static ClssManager instance;
    // clss commands type
    public static final int CMD_TYPE_0A = 0x00;
    /**
     * Command type codes. The A-suffixed names cover 0x00 through 0x02, and the plain numbers run
     * from 0x03 to 0x08.
     */
    public static final int CMD_TYPE_1A = 0x01;
    public static final int CMD_TYPE_2A = 0x02;
    public static final int CMD_TYPE_3 = 0x03;
    public static final int CMD_TYPE_4 = 0x04;
    public static final int CMD_TYPE_5 = 0x05;
    public static final int CMD_TYPE_6 = 0x06;
    public static final int CMD_TYPE_7 = 0x07;
    public static final int CMD_TYPE_8 = 0x08;
    /**
     * These reuse values already taken above: CMD_TYPE_1 and CMD_TYPE_1A are both 0x01, CMD_TYPE_2
     * and CMD_TYPE_2A are both 0x02, CMD_TYPE_3B and CMD_TYPE_3 are both 0x03, and CMD_TYPE_4B and
     * CMD_TYPE_4 are both 0x04. A received value alone therefore cannot tell which name it came
     * from.
     */
    public static final int CMD_TYPE_1 = 0x01;
    public static final int CMD_TYPE_2 = 0x02;
    public static final int CMD_TYPE_3B = 0x03;
    public static final int CMD_TYPE_4B = 0x04;

    /**
     * Equal to CMD_TYPE_0A, both 0x00.
     */
    public static final int CMD_TYPE_0 = 0x00;
    /**
     * In this group the numeric suffix is the decimal value: 16 is 0x10, 17 is 0x11, 18 is 0x12
     * and 31 is 0x1F.
     */
    public static final int CMD_TYPE_16 = 0x10;
    public static final int CMD_TYPE_17 = 0x11;
    public static final int CMD_TYPE_18 = 0x12;
    public static final int CMD_TYPE_31 = 0x1F;


    /**
     * 
     * @param context context
     */
    private ClssManager(Context context) {
        // Private, so getInstance is the only way to build the manager. The channel and the config
        // both come from their own getInstance calls with the same context.
        this.commChannel = com.pax.mposapi.comm.CommChannel.getInstance(context);
        // The three groups are created eagerly here. They hold no state of their own except
        // ClssIntegrate's waitTimeout, which starts at 0.
        this.entry = new ClssEntry();
        this.pboc = new ClssPboc();
        this.integrate = new ClssIntegrate();
        // Writes the static clssConfig from an instance constructor. The constructor runs only
        // from getInstance, and only while instance is still null, so the static field is set when
        // the singleton first appears.
        clssConfig = com.pax.mposapi.ClssConfig.getInstance(context);
    }

    /**
     * @return object
     */
    public static ClssManager getInstance(Context context) {
        // Only the first call uses its context, to create the instance together with its channel
        // and config. Later calls return the existing object and ignore the context they pass.
        if (instance == null) {
            instance = new ClssManager(context);
        }
        return instance;
    }

    /* for response */
    private static final byte[] respBuffer = new byte[10240];

    /**
     * entry interface
     */
    public class ClssEntry {

        /**
         * @return String
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public String readVersionInfo() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            // A fresh CommResult2 per call receives the result code from exchange. An empty
            // request means the command id alone selects the operation.
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Every method in this file hands the same static respBuffer to exchange as the reply
            // target. A method must therefore copy or deserialize what it needs before returning,
            // because the next call overwrites the buffer.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_READ_VER_INFO,
                    new byte[0], rc, respBuffer);
            // In ClssEntry any nonzero code, including ones ClssStatusException.isStatusCode would
            // accept, is raised as ClssErrorException carrying that code.
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            // The reply is a length byte at respBuffer[0] followed by that many characters,
            // decoded with the platform default charset. Example: a reply starting 0x05 followed
            // by five characters gives a five-character String read from index 1.
            return new String(respBuffer, 1, respBuffer[0]);
        }

        /**
         * add a new AID
         * @param aid AID
         * @param selFlg  partial match flag
         * @param kernType kernel type
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void addAidList(byte[] aid, int selFlg, int kernType) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The request is a length byte, the AID bytes, selFlg, then kernType. A 7-byte AID
            // gives 1 + 7 + 1 + 1 = 10 bytes, with the AID at indexes 1..7, selFlg at 8 and
            // kernType at 9.
            byte[] req = new byte[1 + aid.length + 1 + 1];
            // aid.length, selFlg and kernType are each cast to byte, so only their low 8 bits
            // reach the wire.
            req[0] = (byte) aid.length; /* aid length */
            System.arraycopy(aid, 0, req, 1, aid.length); /* aid */
            req[1 + aid.length] = (byte) selFlg; /* partial matching flag */
            req[1 + aid.length + 1] = (byte) kernType; /* kernel type */
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_ADD_AID_LIST,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * delete the appointed aid
         * @param aid aid
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void deleteAidList(byte[] aid) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Uses the same length-prefixed AID encoding as addAidList but without the two
            // trailing flag bytes. A 7-byte AID becomes an 8-byte request.
            byte[] req = new byte[1 + aid.length];
            req[0] = (byte) aid.length; /* aid length */
            System.arraycopy(aid, 0, req, 1, aid.length); /* aid */
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_DEL_AID_LIST,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /** 
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void deleteAllAidList() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Only the command id is sent and only rc.code is read back. No AID accompanies this
            // call.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_DEL_ALL_AID_LIST,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * set PreProcInfo for specified AID
         * @param preProcInfo preProcInfo
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void setPreProcInfo(com.pax.mposapi.model.PreProcInfo preProcInfo) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // PreProcInfo does its own serialization, so the wire layout is defined by that class.
            // This method forwards its bytes unchanged.
            byte[] req = preProcInfo.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_SET_PRE_PROC_INFO,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * delete PreProcInfo of specified AID
         * @param aid  AID
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void deletePreProcInfo(byte[] aid) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The same one-byte length plus AID layout as deleteAidList, sent under the
            // pre-processing delete command.
            byte[] req = new byte[1 + aid.length];
            req[0] = (byte) aid.length; /* aid lenth */
            System.arraycopy(aid, 0, req, 1, aid.length); /* aid */
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_DEL_PRE_PROC_INFO,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * delete all PreProcInfo
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void deleteAllPreProcInfo() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Empty request; success is signalled only by a zero rc.code.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_DEL_ALL_PRE_PROC_INFO,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * pre-precess of transaction
         * @param transParam transParam
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void preTransProc(com.pax.mposapi.model.TransParam transParam) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // TransParam.serialize supplies the whole request. appSelectUnlockApp and
            // ClssPboc.setTransData place the same serialization at the front of their own
            // requests.
            byte[] req = transParam.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_PRE_TRANS_PROC,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * step 1: application slection
         * @param slot slot
         * @param readLogFlag if need read log
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void selectAppSlot(int slot, int readLogFlag) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A two-byte request, slot then readLogFlag, each cut to its low 8 bits. For example,
            // slot 0 with flag 1 sends {0x00, 0x01}.
            byte[] req = { (byte) slot, (byte) readLogFlag };
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_APPSLT, req, rc,
                    respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }


        /* Select the specify candidate application from the eligible list */

        /**
         * step 2: final select application
         * @param data receives the final selected aid
         * @return errCode
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public int finalSelect(byte[] data) throws IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            // Unlike most ClssEntry calls, this one returns a nonzero code instead of throwing it.
            // data is left untouched in that case, so callers must check the return value before
            // reading data.
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_FINAL_SELECT,
                    new byte[0], rc, respBuffer);
            if (rc.code == 0) {
                // data[0] takes respBuffer[0]. Then respBuffer[1] and the respBuffer[1] bytes
                // after it are copied from index 1, so data[1] holds the length and the AID
                // follows. Example: a reply {b0, 7, a1..a7} fills data[0..8]. data must hold at
                // least respBuffer[1] + 2 bytes, or arraycopy throws.
                data[0] = respBuffer[0];
                System.arraycopy(respBuffer, 1, data, 1, respBuffer[1] + 1);
            }
            return rc.code;
        }

        /**
         * Delete the current candadate application from the eligible list
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void deleteCurCandApp() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Only the command id goes out. The device's own current candidate decides what is
            // removed, since no AID is passed.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_DEL_CUR_CAND_APP,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * get the PreProcInfo specified by the current selected AID
         * @return PreProcInterInfo
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public com.pax.mposapi.model.PreProcInterInfo getPreProcInterFlag() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Empty request. The reply layout belongs to PreProcInterInfo, which this method
            // parses only after a zero code.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_GET_PRE_PROC_INTER_FLG,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            com.pax.mposapi.model.PreProcInterInfo preProcInterInfo = new com.pax.mposapi.model.PreProcInterInfo();
            // deserialize receives the whole 10240-byte respBuffer rather than a slice of the
            // reply length, so it reads whatever layout it expects starting at index 0.
            preProcInterInfo.deserialize(respBuffer);
            return preProcInterInfo;
        }

        /**
         * get the data of the aid that is result by final select
         * @return data of the aid
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public byte[] getFinalSelectData() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            // The reply is a length-prefixed blob. ClssPboc.setFinalSelectData builds its request
            // in the same shape, so the returned array can be passed there directly.
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_GET_FINAL_SELECT_DATA,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            // The first four bytes, read with ByteUtil.bytesToInt, give the data length. The data
            // starts at index 4.
            int len = com.pax.mposapi.util.ByteUtil.bytesToInt(respBuffer, 0);
            // Keeps len between 0 and 10236, so the copy from index 4 stays inside the buffer. Any
            // other value raises ClssBufferException(-4). Example: len 20 copies respBuffer[4..23]
            // into a 20-byte array.
            if (len < 0 || len > respBuffer.length - 4) {
                throw new com.pax.mposapi.ClssBufferException(-4);
            }
            byte[] ret = new byte[len];
            System.arraycopy(respBuffer, 4, ret, 0, len);
            return ret;
        }

        /**
         * Select the current eligible aid, unlock app
         * @param transParam trans data
         * @param termAid terminal aid
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void appSelectUnlockApp(com.pax.mposapi.model.TransParam transParam,
                                       com.pax.mposapi.model.TermAid termAid) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The request is the serialized TransParam immediately followed by the serialized
            // TermAid, with no separator or length fields. The TransParam bytes must stay first.
            byte[] tp = transParam.serialize();
            byte[] ta = termAid.serialize(); 
            byte[] req = new byte[tp.length + ta.length];
            System.arraycopy(tp, 0, req, 0, tp.length);
            System.arraycopy(ta, 0, req, tp.length, ta.length);
            // Only rc.code is examined. Any reply bytes written to respBuffer are not read.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_APP_SELECT_UNLOCK_APP,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * get the error code of common interface
         * @return get error code
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public int getErrorCode() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The value returned is an int parsed from the first four reply bytes. It is separate
            // from rc.code, which must already be 0 to reach the parse.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_GET_ERROR_CODE,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            // ByteUtil.bytesToInt decides the byte order. getFinalSelectData uses the same helper
            // to read lengths.
            return com.pax.mposapi.util.ByteUtil.bytesToInt(respBuffer, 0);
        }

        /**
         * set mastercard version
         * @param ver ver
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void setMcVersion(int ver) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A single-byte request, so only the low 8 bits of ver are sent.
            byte[] req = { (byte) ver };
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_ENTRY_SET_MC_VERSION,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }
    }

    /**
     * Integrate interface
     */
    public class ClssIntegrate {
        /**
         * Extra receive time that waitCardStatus adds to clssConfig.recvTimeout. It is 0 until
         * transInit succeeds, then poslog.timeout * 100. It keeps that value for every later wait
         * until the next successful transInit.
         */
        private int waitTimeout;

        /*
         * CAPK -- Add CA Public key table into terminal
         */

        /**
         * @param capk CAPK
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void downloadCapk(com.pax.mposapi.model.Capk capk) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Capk.serialize supplies the whole request. ClssPboc.addCapk sends the same
            // serialization under a different command.
            byte[] req = capk.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DOWNLOAD_CAPK,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                // ClssIntegrate splits failures two ways. Codes that
                // ClssStatusException.isStatusCode accepts become ClssStatusException, and every
                // other nonzero code becomes ClssErrorException. Callers can therefore catch the
                // two separately.
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /*
         * App interface
         */

        /**
         * @param clssAppList TermAid_VisaAppData
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void downloadApp(com.pax.mposapi.model.ClssAppList clssAppList) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The serialized list is copied into a request array of the same size and sent as is.
            byte[] ppi = clssAppList.serialize();
            byte[] req = new byte[ppi.length];
            System.arraycopy(ppi, 0, req, 0, ppi.length);
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DOWNLOAD_APP,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * @param readerParam ReaderParam_VisaData
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void downloadVisaReaderParam(com.pax.mposapi.model.ReaderParam readerParam) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Sends the ReaderParam serialization, the same type that ClssPboc.setReaderParam
            // sends and getReaderParam parses, but under the integrate command.
            byte[] req = readerParam.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DOWNLOAD_VISA_READER_PARAM,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * @param readerParamMC ReaderParam_MasterData
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void downloadMcReaderParam(com.pax.mposapi.model.ReaderParamMC readerParamMC) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // ReaderParamMC supplies its own bytes, and the reply is judged only by rc.code, with
            // the same status/error split as downloadCapk.
            byte[] req = readerParamMC.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DOWNLOAD_MC_READER_PARAM,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * @param mcAidParam  MCAidData
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void downloadMcAidParam(com.pax.mposapi.model.McAidParam mcAidParam) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The McAidParam serialization is the entire request, and no reply data is read.
            byte[] req = mcAidParam.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DOWNLOAD_MC_AID_PARAM,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * @param visaAidParam VisaAIDData
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void downloadVisaAidParam(com.pax.mposapi.model.VisaAidParam visaAidParam) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The VisaAidParam serialization is the entire request, with the same two-way failure
            // split as the other download calls.
            byte[] req = visaAidParam.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DOWNLOAD_VISA_AID_PARAM,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * @param termConfigMC TerminalConfig_MasterData
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void downloadMcTermConfig(com.pax.mposapi.model.TermConfigMC termConfigMC) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // TermConfigMC bytes go out unchanged, and only the result code comes back into use.
            byte[] req = termConfigMC.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DOWNLOAD_MC_TERM_CONFIG,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        public void deleteAllCapk() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Zero-length request, and only the result code matters. ClssPboc.deleteAllCapk uses a
            // separate command id.
            byte[] req = new byte[0];
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DELETE_ALL_CAPK,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        public void deleteOneCapk(int keyId, byte[] rid) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A six-byte request: the low byte of keyId, then exactly the first five bytes of rid.
            // rid must have at least five bytes, or System.arraycopy throws
            // IndexOutOfBoundsException. Bytes after the fifth are not sent.
            byte[] req = new byte[6];
            req[0] = (byte) keyId;
            System.arraycopy(rid, 0, req, 1, 5);
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DELETE_ONE_CAPK,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        public void deleteAllAid() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Empty request under the integrate delete-all command. ClssEntry.deleteAllAidList is
            // a separate command.
            byte[] req = new byte[0];
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DELETE_ALL_AID,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        public void deleteOneAid(byte[] aid) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A length-prefixed AID, the same encoding as ClssEntry.deleteAidList, sent under the
            // integrate command. A 7-byte AID gives an 8-byte request.
            byte[] req = new byte[1 + aid.length];
            req[0] = (byte) aid.length; /* aid lenth */
            System.arraycopy(aid, 0, req, 1, aid.length); /* aid */

            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_DELETE_ONE_AID,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        public void transInit(com.pax.mposapi.model.PosLog poslog) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A timeout of 0 is replaced by 500 on the caller's own PosLog before serialization.
            // Both the request and the caller's object therefore carry 500 afterwards.
            if (poslog.timeout == 0)
                poslog.timeout = 500;
            byte[] req = poslog.serialize();

            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_TRANS_INIT,
                    req, rc, respBuffer);
            if (rc.code == 0) {
                // Only a successful init updates waitTimeout. Example: timeout 500 gives
                // waitTimeout 50000, which waitCardStatus later adds to recvTimeout. A failed init
                // leaves the previous waitTimeout in place.
                this.waitTimeout = poslog.timeout * 100; // 0.1s/times
                return;
            }
            if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                throw new com.pax.mposapi.ClssStatusException(rc.code);
            throw new com.pax.mposapi.ClssErrorException(rc.code);
        }

        public void transCancel() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Empty request. Unlike waitCardStatus, this call runs under recvTimeout as currently
            // configured.
            byte[] req = new byte[0];
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_TRANS_CANCEL,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        public int waitCardStatus() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            byte[] req = new byte[0];
            // The timeout is saved before the try block. The finally block can then put it back
            // whether the exchange returns, throws IOException, or this method throws on a nonzero
            // code.
            int savedRecvTimeout = clssConfig.recvTimeout;
            try {
                // Example: recvTimeout 5000 with waitTimeout 50000 gives 55000 for this one
                // exchange. A waitTimeout of 0, before any successful transInit, leaves
                // recvTimeout unchanged.
                clssConfig.recvTimeout += waitTimeout; // increase timeout according to kernel timeout
                commChannel.exchange(
                        com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_WAIT_CARD_STATUS,
                        req, rc, respBuffer);
                if (rc.code != 0) {
                    if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                        throw new com.pax.mposapi.ClssStatusException(rc.code);
                    throw new com.pax.mposapi.ClssErrorException(rc.code);
                }
                // The card status is the first reply byte widened from a signed byte, so values
                // from 0x80 upward come back negative.
                return respBuffer[0];
            } finally {
                // This assigns the saved value rather than subtracting waitTimeout. Any write to
                // recvTimeout made while the wait ran is therefore replaced as well.
                clssConfig.recvTimeout = savedRecvTimeout; // restore timeout setting
                com.pax.mposapi.util.Logger2.i("ClssManager", "restore receive timeout to: " + savedRecvTimeout);
            }
        }

        public com.pax.mposapi.model.ScriptProcInfo transStart() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            byte[] req = new byte[0];
            // A fresh ScriptProcInfo is serialized before the exchange only to learn its byte
            // size. After success, exactly that many reply bytes are copied over those bytes and
            // deserialized back into the same object.
            com.pax.mposapi.model.ScriptProcInfo spi = new com.pax.mposapi.model.ScriptProcInfo();
            byte[] spiBytes = spi.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_TRANS_START,
                    req, rc, respBuffer);
            if (rc.code == 0) {
                // The reply is read at the serialized size of an empty ScriptProcInfo. Any longer
                // reply stays in respBuffer, and a shorter one is padded with whatever the buffer
                // already held past it.
                System.arraycopy(respBuffer, 0, spiBytes, 0, spiBytes.length);
                spi.deserialize(spiBytes);
                return spi;
            }
            if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                throw new com.pax.mposapi.ClssStatusException(rc.code);
            throw new com.pax.mposapi.ClssErrorException(rc.code);
        }

        public com.pax.mposapi.model.ScriptProcInfo transWaveFinish(byte[] script) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The request is a 2-byte length from ByteUtil.shortToBytes followed by the script. A
            // 40-byte script gives a 42-byte request with the script at 2..41. Only the low 16
            // bits of the length are written.
            byte[] req = new byte[2 + script.length];
            com.pax.mposapi.util.ByteUtil.shortToBytes((short) script.length, req, 0);
            System.arraycopy(script, 0, req, 2, script.length);
            com.pax.mposapi.model.ScriptProcInfo spi = new com.pax.mposapi.model.ScriptProcInfo();
            byte[] spiBytes = spi.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_TRASN_WAVE_FINISH,
                    req, rc, respBuffer);
            if (rc.code == 0) {
                // Parses the reply the same way as transStart, returning a new ScriptProcInfo
                // built from its serialized size.
                System.arraycopy(respBuffer, 0, spiBytes, 0, spiBytes.length);
                spi.deserialize(spiBytes);
                return spi;
            }
            if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                throw new com.pax.mposapi.ClssStatusException(rc.code);
            throw new com.pax.mposapi.ClssErrorException(rc.code);
        }

        /**
         * set TLV data, 32 bytes per entry
         * @param clss_TLV TLV data
         * @exception ClssBufferException When the cmd interaction buffer data error
         * @exception IOException
         * @exception ClssStatusException Exception thrown when the invoke method status
         * @exception ClssErrorException Exception thrown when the cmd invoke result not success
         */
        public void setTlv(com.pax.mposapi.model.ClssTlv[] clss_TLV) throws com.pax.mposapi.ClssBufferException, IOException, com.pax.mposapi.ClssStatusException, com.pax.mposapi.ClssErrorException {
            // The entry count is narrowed to a byte before it sizes the request, so the array must
            // hold at most 127 entries. Example: 3 entries give a 96-byte request.
            byte num = (byte) clss_TLV.length;
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            byte[] req = new byte[num * 32];
            for (int i = 0; i < num; i++) {
                // Each ClssTlv.serialize result must be at least 32 bytes. Only its first 32 are
                // copied, into slot i at offset i * 32. No count field is sent, only the
                // concatenated entries.
                System.arraycopy(clss_TLV[i].serialize(), 0, req, i * 32, 32);
            }
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_SET_TLV,
                    req, rc, respBuffer);

            if (rc.code != 0) {
                if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                    throw new com.pax.mposapi.ClssStatusException(rc.code);
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * @param tag  TLV tag, sent as 4 bytes
         * @param type data type
         * @param mode Clear or sensitive data
         * @param keyIndex Encryption key index
         *
         * @exception ClssBufferException When the cmd interaction buffer data error
         * @exception IOException
         * @exception ClssStatusException Exception thrown when the invoke method status
         *
         * @return TlvData object;
         *         When mode is TlvMode.CLEAR, only the data is set
         *         When mode is TlvMode.SENSITIVE_CIPHER_DUKPTDES, the ksn and the masked PAN are set too
         *         When mode is TlvMode.SENSITIVE_CIPHER_MSKEY, the masked PAN is set too
         *         null on any other result
         */
        public com.pax.mposapi.ClssTlvResult.TlvData getTlv(int tag, byte type, com.pax.mposapi.ClssTlvResult.TlvMode mode, Byte keyIndex) throws IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A 7-byte request: the tag as 4 bytes at 0..3, type at 4, a mode code at 5, and
            // keyIndex at 6.
            byte[] req = new byte[7];
            com.pax.mposapi.util.ByteUtil.intToBytes(tag, req, 0);
            req[4] = type;
            // CLEAR maps to 0, SENSITIVE_CIPHER_DUKPTDES to 1 and SENSITIVE_CIPHER_MSKEY to 2. Any
            // other mode, including null, leaves the 0 that new byte[7] already holds.
            if (mode == com.pax.mposapi.ClssTlvResult.TlvMode.CLEAR) {
                req[5] = 0;
            } else if (mode == com.pax.mposapi.ClssTlvResult.TlvMode.SENSITIVE_CIPHER_DUKPTDES) {
                req[5] = 1;
            } else if (mode == com.pax.mposapi.ClssTlvResult.TlvMode.SENSITIVE_CIPHER_MSKEY) {
                req[5] = 2;
            }
            // keyIndex is a Byte auto-unboxed here, so passing null throws NullPointerException
            // even in CLEAR mode.
            req[6] = keyIndex;
            // The int returned by exchange is used as the reply length for the plain case. The
            // sensitive branches instead read lengths from inside the reply.
            int dataLen = commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_INTEGRATE_GET_TLV,
                    req, rc, respBuffer);
            if (rc.code == 0) {
                // Code 0 means a plain reply. The first dataLen bytes become the data of a CLEAR
                // TlvData, with ksn and masked PAN left null.
                byte[] dataOut = new byte[dataLen];
                System.arraycopy(respBuffer, 0, dataOut, 0, dataLen);
                com.pax.mposapi.ClssTlvResult.TlvData dem = new com.pax.mposapi.ClssTlvResult.TlvData(
                        com.pax.mposapi.ClssTlvResult.TlvMode.CLEAR, dataOut, null, null);
                return dem;
            } else if (rc.code == -1114112) {
                // 10 bytes of ksn ~ 2 bytes of data len ~ data ~ 1 byte of masked PAN len ~ masked PAN
                if (respBuffer.length < 10 + 2 + 1) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }
                // Two specific nonzero codes are handled here as encrypted replies rather than
                // failures. This branch reads the layout that starts with a 10-byte KSN.
                byte[] ksn = new byte[10];
                System.arraycopy(respBuffer, 0, ksn, 0, 10);

                // The data length is read as a short at offset 10 and checked against the room
                // left after the 12-byte header. Example: dataOutLen 16 puts the data at 12..27,
                // the masked PAN length at 28, and the PAN from 29.
                int dataOutLen = com.pax.mposapi.util.ByteUtil.bytesToShort(respBuffer, 10);
                if (dataOutLen > respBuffer.length - 12) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }

                byte[] dataOut = new byte[dataOutLen];
                System.arraycopy(respBuffer, 2 + 10, dataOut, 0, dataOutLen);
                int maskPanLen = respBuffer[2 + 10 + dataOutLen];
                // The second bound check requires the PAN length to fit in what remains after the
                // header, the data and the length byte. Otherwise ClssBufferException(-4) is
                // thrown.
                if (maskPanLen > respBuffer.length - (12 + dataOutLen + 1)) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }

                byte[] maskPan = new byte[maskPanLen];
                System.arraycopy(respBuffer, 2 + 10 + dataOutLen + 1, maskPan, 0, maskPanLen);

                com.pax.mposapi.ClssTlvResult.TlvData dem = new com.pax.mposapi.ClssTlvResult.TlvData(
                        com.pax.mposapi.ClssTlvResult.TlvMode.SENSITIVE_CIPHER_DUKPTDES, dataOut, ksn, maskPan);
                return dem;
            } else if (rc.code == -1114113) {
                // 2 bytes of data len ~ data ~ 1 byte of masked PAN len ~ masked PAN
                if (respBuffer.length < 3) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }
                // The same parse without the KSN, so every offset drops by 10. Example: dataOutLen
                // 16 puts the data at 2..17, the masked PAN length at 18, and the PAN from 19.
                int dataOutLen = com.pax.mposapi.util.ByteUtil.bytesToShort(respBuffer, 0);
                if (dataOutLen > respBuffer.length - 2) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }

                byte[] dataOut = new byte[dataOutLen];
                System.arraycopy(respBuffer, 2, dataOut, 0, dataOutLen);

                // The masked PAN length is one byte read straight after the data. A bad value
                // stops the parse with ClssBufferException(-4) before any PAN bytes are copied.
                int maskPanLen = respBuffer[2 + dataOutLen];
                if (maskPanLen > respBuffer.length - (2 + dataOutLen + 1)) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }

                byte[] maskPan = new byte[maskPanLen];
                System.arraycopy(respBuffer, 2 + dataOutLen + 1, maskPan, 0, maskPanLen);

                // This result carries a null ksn, since the layout has none, but does carry the
                // masked PAN.
                com.pax.mposapi.ClssTlvResult.TlvData dem = new com.pax.mposapi.ClssTlvResult.TlvData(
                        com.pax.mposapi.ClssTlvResult.TlvMode.SENSITIVE_CIPHER_MSKEY, dataOut, null, maskPan);
                return dem;
            }
            // A code that is not 0, not one of the two sensitive codes and not a status code
            // returns null instead of throwing. That is why ClssErrorException is absent from the
            // signature.
            if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                throw new com.pax.mposapi.ClssStatusException(rc.code);
            return null;
        }
    }

    /**
     * pboc interface
     */
    public class ClssPboc {

        /**
         * @return String
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public String readVersionInfo() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Same length-byte string reply as ClssEntry.readVersionInfo, but sent with the PBOC
            // command id.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_READ_VER_INFO,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            return new String(respBuffer, 1, respBuffer[0]);
        }

        /**
         * get TLV data from kernel
         * @param tag TLV tag
         * @param mode tlvMode
         * @param keyIndex keyIndex
         * @return TlvData [data, ksn, masked PAN]
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public com.pax.mposapi.ClssTlvResult.TlvData getTlvData(int tag, com.pax.mposapi.ClssTlvResult.TlvMode mode, Byte keyIndex) throws IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A 4-byte request: the tag as 2 bytes, of which only the low 16 bits survive the
            // short cast, then the mode code at 2 and keyIndex at 3. Unlike ClssIntegrate.getTlv,
            // no type byte is sent.
            byte[] req = new byte[4];
            com.pax.mposapi.util.ByteUtil.shortToBytes((short) tag, req, 0);
            // Uses the same mode mapping as ClssIntegrate.getTlv: 0, 1 or 2, with any other mode,
            // including null, left as 0.
            if (mode == com.pax.mposapi.ClssTlvResult.TlvMode.CLEAR) {
                req[2] = 0;
            } else if (mode == com.pax.mposapi.ClssTlvResult.TlvMode.SENSITIVE_CIPHER_DUKPTDES) {
                req[2] = 1;
            } else if (mode == com.pax.mposapi.ClssTlvResult.TlvMode.SENSITIVE_CIPHER_MSKEY) {
                req[2] = 2;
            }
            // Auto-unboxing makes a null keyIndex throw NullPointerException before anything is
            // sent.
            req[3] = keyIndex;

            int dataLen = commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_GET_TLV_DATA,
                    req, rc, respBuffer);

            // The reply handling from here down matches ClssIntegrate.getTlv branch for branch,
            // including the offsets and the -4 buffer errors.
            if (rc.code == 0) {
                byte[] dataOut = new byte[dataLen];
                System.arraycopy(respBuffer, 0, dataOut, 0, dataLen);
                com.pax.mposapi.ClssTlvResult.TlvData dem = new com.pax.mposapi.ClssTlvResult.TlvData(
                        com.pax.mposapi.ClssTlvResult.TlvMode.CLEAR, dataOut, null, null);
                return dem;
            } else if (rc.code == -1114112) {
                // 10 bytes of ksn ~ 2 bytes of data len ~ data ~ 1 byte of masked PAN len ~ masked PAN
                if (respBuffer.length < 10 + 2 + 1) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }
                byte[] ksn = new byte[10];
                System.arraycopy(respBuffer, 0, ksn, 0, 10);

                // The length is a short at offset 10, after the 10-byte KSN. Data runs from 12,
                // followed by the PAN length byte.
                int dataOutLen = com.pax.mposapi.util.ByteUtil.bytesToShort(respBuffer, 10);
                if (dataOutLen > respBuffer.length - 12) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }

                byte[] dataOut = new byte[dataOutLen];
                System.arraycopy(respBuffer, 2 + 10, dataOut, 0, dataOutLen);
                int maskPanLen = respBuffer[2 + 10 + dataOutLen];
                if (maskPanLen > respBuffer.length - (12 + dataOutLen + 1)) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }

                byte[] maskPan = new byte[maskPanLen];
                System.arraycopy(respBuffer, 2 + 10 + dataOutLen + 1, maskPan, 0, maskPanLen);

                com.pax.mposapi.ClssTlvResult.TlvData dem = new com.pax.mposapi.ClssTlvResult.TlvData(
                        com.pax.mposapi.ClssTlvResult.TlvMode.SENSITIVE_CIPHER_DUKPTDES, dataOut, ksn, maskPan);
                return dem;
            } else if (rc.code == -1114113) {
                // 2 bytes of data len ~ data ~ 1 byte of masked PAN len ~ masked PAN
                if (respBuffer.length < 3) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }
                // Without a KSN, the length is a short at offset 0 and the data starts at 2.
                int dataOutLen = com.pax.mposapi.util.ByteUtil.bytesToShort(respBuffer, 0);
                if (dataOutLen > respBuffer.length - 2) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }

                byte[] dataOut = new byte[dataOutLen];
                System.arraycopy(respBuffer, 2, dataOut, 0, dataOutLen);

                int maskPanLen = respBuffer[2 + dataOutLen];
                if (maskPanLen > respBuffer.length - (2 + dataOutLen + 1)) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }

                byte[] maskPan = new byte[maskPanLen];
                System.arraycopy(respBuffer, 2 + dataOutLen + 1, maskPan, 0, maskPanLen);

                com.pax.mposapi.ClssTlvResult.TlvData dem = new com.pax.mposapi.ClssTlvResult.TlvData(
                        com.pax.mposapi.ClssTlvResult.TlvMode.SENSITIVE_CIPHER_MSKEY, dataOut, null, maskPan);
                return dem;
            }
            // Status codes throw ClssStatusException. Every other unhandled code returns null.
            if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code))
                throw new com.pax.mposapi.ClssStatusException(rc.code);
            return null;
        }

        /**
         * set TLV data
         * @param tag tag
         * @param value value
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void setTlvData(int tag, byte value[]) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The request is the tag as 2 bytes, the value length as 2 bytes, then the value. A
            // 3-byte value gives a 7-byte request with the value at 4..6. Tag and length keep only
            // their low 16 bits.
            byte[] req = new byte[2 + 2 + value.length];
            com.pax.mposapi.util.ByteUtil.shortToBytes((short) tag, req, 0); // tag
            com.pax.mposapi.util.ByteUtil.shortToBytes((short) value.length, req, 2); // data len
            System.arraycopy(value, 0, req, 2 + 2, value.length); // data
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_SET_TLV_DATA,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * set unknown EMV TLV data
         * @param tag tlv tag
         * @param value tlv value
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void setEmvUnknownTlvData(int tag, byte value[]) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Builds exactly the same request layout as setTlvData. Only the command id differs.
            byte[] req = new byte[2 + 2 + value.length];
            com.pax.mposapi.util.ByteUtil.shortToBytes((short) tag, req, 0); // tag
            com.pax.mposapi.util.ByteUtil.shortToBytes((short) value.length, req, 2); // data len
            System.arraycopy(value, 0, req, 2 + 2, value.length); // data
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_SET_EMV_UNKNOWN_TLV_DATA,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * get terminal reader param
         * @return ReaderParam
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public com.pax.mposapi.model.ReaderParam getReaderParam() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Empty request. After a zero code, ReaderParam.deserialize reads from the start of
            // the full respBuffer.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_GET_READER_PARAM,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            com.pax.mposapi.model.ReaderParam readerParam = new com.pax.mposapi.model.ReaderParam();
            readerParam.deserialize(respBuffer);
            return readerParam;
        }

        /**
         * set terminal reader param
         * @param readerParam readerParam
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void setReaderParam(
                com.pax.mposapi.model.ReaderParam readerParam) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // ReaderParam.serialize is the entire request, the counterpart of getReaderParam's
            // deserialize.
            byte[] req = readerParam.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_SET_READER_PARAM,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * set application param
         * @param aidParam aidParam
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void setAidParam(com.pax.mposapi.model.AidParam aidParam) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // AidParam supplies its own serialization, and nothing from the reply is read.
            byte[] req = aidParam.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_SET_AID_PARAM,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /*
         * CAPK -- Add CA Public key table into terminal
         */
        /**
         * add CAPK
         * @param capk CAPK
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void addCapk(com.pax.mposapi.model.Capk capk) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Sends the same Capk serialization as ClssIntegrate.downloadCapk but with the PBOC
            // command id. A nonzero code is always ClssErrorException here.
            byte[] req = capk.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_ADD_CAPK,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * delete CAPK
         * @param keyId public key index
         * @param rid rid
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void deleteCapk(int keyId, byte[] rid) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The same six-byte layout as ClssIntegrate.deleteOneCapk. rid must have at least five
            // bytes, and only the first five are sent.
            byte[] req = new byte[6];
            req[0] = (byte) keyId;
            System.arraycopy(rid, 0, req, 1, 5);
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_DEL_CAPK,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * get CAPK param acc. to keyid
         * @param keyId public key index
         * @return CAPK, or null on failure
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public com.pax.mposapi.model.Capk getCapk(int keyId) throws IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A one-byte request holding the low 8 bits of keyId. Unlike deleteCapk, no RID is
            // sent.
            byte[] req = new byte[1];
            req[0] = (byte) keyId;

            // The Capk is built before the exchange but returned only when the code is 0. Any
            // nonzero code, status code included, yields null rather than an exception.
            com.pax.mposapi.model.Capk capk = new com.pax.mposapi.model.Capk();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_GET_CAPK,
                    req, rc, respBuffer);

            if (rc.code == 0) {
                capk.deserialize(respBuffer);
                return capk;
            }

            return null;
        }

        /**
         * delete all CAPK data
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void deleteAllCapk() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Empty request under the PBOC delete-all-CAPK command.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_DEL_ALL_CAPK,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * Add the RevocList into the terminal
         * @param revocList revocList
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void addRevocList(com.pax.mposapi.model.RevocList revocList) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // RevocList.serialize supplies the whole request.
            byte[] req = revocList.serialize();
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_ADD_REVOC_LIST,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * delete RevocList
         * @param index index
         * @param rid rid
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void deleteRevocList(int index, byte[] rid) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A six-byte request: the low byte of index, then rid copied whole from offset 1. A
            // rid shorter than five bytes leaves the trailing bytes at 0. A longer one makes
            // arraycopy throw.
            byte[] req = new byte[6];
            req[0] = (byte) index;
            System.arraycopy(rid, 0, req, 1, rid.length);
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_DEL_REVOC_LIST,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * delete all RevocList
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void deleteAllRevocList() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Empty request. Only the result code is checked.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_DEL_ALL_REVOC_LIST,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * set select result data from @link ClssEntry#getFinalSelectData  
         * @param data FSD
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void setFinalSelectData(byte[] data) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The request is a 4-byte length from ByteUtil.intToBytes followed by the data. This
            // is the same shape getFinalSelectData parses, so its result can be passed straight
            // in. Example: a 20-byte array gives a 24-byte request.
            byte[] req = new byte[4 + data.length];
            com.pax.mposapi.util.ByteUtil.intToBytes(data.length, req, 0);
            System.arraycopy(data, 0, req, 4, data.length);
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_SET_FINAL_SELECT_DATA,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * set tran param
         * @param transParam TP
         * @param preProcInterInfo PPII
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public void setTransData(com.pax.mposapi.model.TransParam transParam,
                                 com.pax.mposapi.model.PreProcInterInfo preProcInterInfo) throws com.pax.mposapi.ClssErrorException,
                IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The TransParam bytes come first, then the PreProcInterInfo bytes, joined with no
            // separator. The PreProcInterInfo is the type ClssEntry.getPreProcInterFlag returns.
            byte[] tp = transParam.serialize();
            byte[] ppii = preProcInterInfo.serialize();
            byte[] req = new byte[tp.length + ppii.length];
            System.arraycopy(tp, 0, req, 0, tp.length);
            System.arraycopy(ppii, 0, req, tp.length, ppii.length);
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_SET_TRANS_DATA,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
        }

        /**
         * process transaction, returns 2 bytes of SW1 SW2 in result
         * @param result result
         * @return int
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public int procTrans(byte[] result) throws IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Returns rc.code instead of throwing. It copies the first two reply bytes into result
            // whatever the code, so result must hold at least two bytes and should be read only
            // after checking the returned code.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_PROC_TRANS,
                    new byte[0], rc, respBuffer);
            System.arraycopy(respBuffer, 0, result, 0, 2);
            return rc.code;
        }

        /**
         * card authentication
         * @param result result
         * @return int
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public int cardAuth(byte[] result) throws IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Works the same way as procTrans: the code is returned rather than thrown, and two
            // bytes are copied into result in every case.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_CARD_AUTH,
                    new byte[0], rc, respBuffer);
            System.arraycopy(respBuffer, 0, result, 0, 2);
            return rc.code;
        }

        /**
         * get cvm type
         * @return cvm type
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public int getCvmType() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Empty request. After a zero code, the CVM type is the first reply byte widened as a
            // signed byte, so values from 0x80 come back negative.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_GET_CVM_TYPE,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            return respBuffer[0];
        }

        /**
         * get track1 map data
         * @return track1
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public String getTrack1MapData() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // The reply is a length byte followed by characters, decoded with the platform default
            // charset from index 1, as in readVersionInfo.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_GET_TRACK1_MAP_DATA,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            return new String(respBuffer, 1, respBuffer[0]);
        }

        /**
         * get track2 map data
         * @return track 2
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public String getTrack2MapData() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Uses the same length-byte string parse as getTrack1MapData, under the track 2
            // command.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_GET_TRACK2_MAP_DATA,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            return new String(respBuffer, 1, respBuffer[0]);
        }

        /**
         * get GPO data
         * @return GPO data, or null on failure
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public byte[] getGpoData() throws IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // A nonzero code returns null without checking for a status code. On success the reply
            // is a 4-byte length plus data, and len is bounded to 0..10236 before copying, as in
            // getFinalSelectData.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_GET_GPO_DATA,
                    new byte[0], rc, respBuffer);
            if (rc.code == 0) {
                int len = com.pax.mposapi.util.ByteUtil.bytesToInt(respBuffer, 0);
                if (len < 0 || len > respBuffer.length - 4) {
                    throw new com.pax.mposapi.ClssBufferException(-4);
                }
                byte[] dataOut = new byte[len];
                System.arraycopy(respBuffer, 4, dataOut, 0, len);
                return dataOut;
            }
            return null;
        }

        /**
         * resend last sent command
         * @return response of command
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public byte[] resendLastCmd() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Only the first two reply bytes are returned, in a new array. Anything after them
            // stays in respBuffer until the next call.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_RESEND_LAST_CMD,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            byte[] result = new byte[2];
            System.arraycopy(respBuffer, 0, result, 0, 2);
            return result;
        }

        /**
         * get the data acc. to the tag
         * @param tag TLV tag
         * @return data
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public byte[] getDataCmd(int tag) throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();

            // The tag is sent as 2 bytes. The reply is a 4-byte length then the data, checked
            // against the same 0..10236 bound before copying.
            byte[] req = new byte[2];
            com.pax.mposapi.util.ByteUtil.shortToBytes((short) tag, req, 0);
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_GET_DATA_CMD,
                    req, rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }

            int len = com.pax.mposapi.util.ByteUtil.bytesToInt(respBuffer, 0);
            if (len < 0 || len > respBuffer.length - 4) {
                throw new com.pax.mposapi.ClssBufferException(-4);
            }
            byte[] dataOut = new byte[len];
            System.arraycopy(respBuffer, 4, dataOut, 0, len);
            return dataOut;
        }

        /**
         * process transaction with application unlock
         * @return status byte returned by the kernel
         * @throws com.pax.mposapi.ClssErrorException exception
         * @throws java.io.IOException IOException
         * @throws com.pax.mposapi.ClssBufferException buffer exception
         * @throws com.pax.mposapi.ClssStatusException status exception
         */
        public int procTransUnlockApp() throws com.pax.mposapi.ClssErrorException, IOException, com.pax.mposapi.ClssBufferException, com.pax.mposapi.ClssStatusException {
            com.pax.mposapi.comm.CommResult2 rc = new com.pax.mposapi.comm.CommResult2();
            // Empty request. After a zero code, it returns the first reply byte widened as a
            // signed byte.
            commChannel.exchange(
                    com.pax.mposapi.comm.CommProtocol.CommCommand.CLSS_PBOC_PROC_TRANS_UNLOCK_APP,
                    new byte[0], rc, respBuffer);
            if (rc.code != 0) {
                throw new com.pax.mposapi.ClssErrorException(rc.code);
            }
            return respBuffer[0];
        }
    }
}
