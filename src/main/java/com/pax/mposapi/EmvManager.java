package com.pax.mposapi;

import android.content.Context;

import com.pax.mposapi.comm.CommChannel;
import com.pax.mposapi.comm.CommProtocol.CommCommand;
import com.pax.mposapi.comm.CommResult2;
import com.pax.mposapi.model.AppLabelList;
import com.pax.mposapi.model.CapkInfo;
import com.pax.mposapi.model.EmvApp;
import com.pax.mposapi.model.EmvParam;
import com.pax.mposapi.model.IccTag;
import com.pax.mposapi.model.MckParam;
import com.pax.mposapi.model.RevocList;
import com.pax.mposapi.model.TmEcpParam;
import com.pax.mposapi.model.TransParam;
import com.pax.mposapi.model.Capk;
import com.pax.mposapi.util.ByteUtil;
import com.pax.mposapi.util.Logger2;

import java.io.IOException;

/**
 * Manage functionality of EMV.
 */
public class EmvManager {
    // Processing complete, online approve.
    public static final int EMV_ONLINE_APPROVE = 0;

    // Processing complete, online denial.
    public static final int EMV_ONLINE_DENIAL = 3;

    /**
     * Processing is complete and online was aborted. Together with EMV_ONLINE_APPROVE and
     * EMV_ONLINE_DENIAL, this is one of the values onOnlineRequest returns.
     */
    public static final int EMV_ONLINE_ABORT = 4;

    private static final String TAG = "EmvManager";

    // no specified data
    public static final int NO_SPECIFIED_DATA = -0x11;
    // data overflow
    public static final int DATA_OVERFLOW = -0x12;
    // no trans log entry
    public static final int NO_TRANS_LOG_ENTRY = -0x13;
    // no record
    public static final int NO_RECORD = -0x14;
    // no log item
    public static final int NO_LOG_ITEM = -0x15;
    // icc response code 6985
    public static final int ICC_RESPONSE_6985 = -0x16;
    // use contact interface
    public static final int USE_CONTACT_INTERFACE = -0x17;
    // emv file error
    public static final int EMV_FILE_ERROR = -0x18;

    // clss transaction terminated
    public static final int CLSS_TRANS_TERMINATED = -0x19;
    // clss transaction failed
    public static final int CLSS_TRANS_FAILED = -0x1a;
    // clss transaction declined
    public static final int CLSS_TRANS_DECLINED = -0x1b;
    // param error
    public static final int PARAM_ERROR = -0x1e;
    // same value as PARAM_ERROR
    public static final int PARAM_ERROR_ALIAS = PARAM_ERROR;

    // contactless ret codes
    public static final int CLSS_ERR_WAVE2_OVERSEA = -0x1f;
    /**
     * These continue the contactless codes down to -0x27 (-39). getErrorMessage gives the text for
     * each one.
     */
    public static final int WAVE2_DDA_TLV_ERROR = -0x20;
    public static final int CLSS_ERR_WAVE2_US_CARD = -0x21;
    public static final int CLSS_ERR_WAVE3_INS_CARD = -0x22;
    public static final int NEED_RESELECT_APP = -0x23;
    public static final int CARD_EXPIRED = -0x24;
    public static final int NO_APP_PPSE_ERROR = -0x25;
    public static final int USE_VSDC = -0x26;
    public static final int CVM_DECLINE_AE = -0x27;

    // states in enable/disable mode

    public static final int MODE_DISABLED = 0;
    public static final int MODE_ENABLED = 1;

    // states for status_on/off
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;

    // gpo result 6986
    public static final int GPO_RESPONSE_6986 = -0x28;

    /**
     * This is the success code for every command. Every error code declared in this class is
     * negative.
     */
    public static final int RESULT_OK = 0x00;
    /**
     * ICC reset error
     */
    public static final int ICC_RESET_ERROR = -0x01;
    /**
     * OX02 ICC_CMD_ERROR ICC command failed
     */
    public static final int ICC_CMD_ERROR = -0x02;
    /**
     * OX03 ICC_BLOCKED ICC is blocked
     */
    public static final int ICC_BLOCKED = -0x03;
    /**
     * OX04 ICC_RESPONSE_ERROR ICC response content error
     */
    public static final int ICC_RESPONSE_ERROR = -0x04;
    /**
     * OX05 APP_BLOCKED,APP for current transaction is blocked in card, or PAN has been blocked in parameters.
     */
    public static final int APP_BLOCKED = -0x05;
    /**
     * OX06 No matching application between terminal and card, for EMV EC only.
     */
    public static final int NO_APP = -0x06;
    /**
     *  User press "Cancel" or press "Scan" button again during reading card,
     */
    public static final int USER_CANCEL = -0x07;
    /**
     * read card timeout for IC Card, or operation timeout for PinPad.
     */
    public static final int TIME_OUT = -0x08;
    /**
     *  bad data from ICC
     */
    public static final int CARD_DATA_ERROR = -0x09;
    /**
     * transaction not accepted
     */
    public static final int TRANS_NOT_ACCEPTED = -0x0A;
    /**
     * transaction denied.
     */
    public static final int TRANS_DENIED = -0x0B;
    /**
     * key expired
     */
    public static final int KEY_EXPIRED = -0x0C;
    /**
     * no PinPad
     */
    public static final int NO_PINPAD = -0x0D;
    /**
     * no PIN
     */
    public static final int NO_PIN = -0x0E;
    /**
     * CAPK checksum error
     */
    public static final int CAPK_CHECKSUM_ERROR = -0x0F;
    /**
     * data not found
     */
    public static final int DATA_NOT_FOUND = -0x10;

    /**
     * ID: <i>{@value}</i><br>
     * DATA: <i>byte {@value}</i><br>
     * EMV CARD HOLDER VERIFICATION METHOD RESULT<br>
     * 0 Offline PIN OK<br>
     * 1 Online PIN<br>
     * 2 Offline PIN OK + signature, paper-check&handsign<br>
     * 3 Offline PIN OK + signature<br>
     * 4 Signature<br>
     * 5 NO_CVM_REQUIRED(for MasterCard only)<br>
     * 16 Fail<br>
     * 0x40 Error: card doesn't support CVM<br>
     * 0x41 Error: CVM not find in CVM list or CVM has not pass<br>
     * 0x42 Error: CVM fail<br>
     * 0x43 Error: when online pin. In this case if read cdcvm return 9F6B, set this ret code to 2
     */
    public static final int OPT_TWO_F = 2;

    /**
     * ID: <i>{@value}</i><br>
     * DATA: <i>byte {@value}</i><br>
     * SCRIPT PROCESS METHOD<br>
     * 0 only process one script at a time(default)<br>
     * 1 process all scripts at a time<br>
     */
    public static final int OPT_ONE_G = 1;

    /**
     * ID: <i>{@value}</i><br>
     * DATA: <i>byte {@value}</i><br>
     * SCRIPT RESULT<br>
     * 0 No script<br>
     * 1 Terminal not support script processing<br>
     * 2 script command failure<br>
     * 3 data in last script not enough<br>
     * 4 substantial data lose<br>
     * 5 no script match current AID<br>
     * 6 script process success<br>
     * 9 reversal failure<br>
     * 10 over limit<br>
     */
    public static final int OPT_TWO_G = 2;

    /**
     * ID: <i>{@value}</i><br>
     * DATA: <i>byte {@value}</i><br>
     * END APPLICATION CANDIDATE LIST FLAG<br>
     * 0 continue<br>
     * 1 end<br>
     */
    public static final int OPT_ZERO_D = 0;

    /**
     * ID: <i>{@value}</i><br>
     * DATA: <i>byte {@value}</i><br>
     * Fast Flag in qPBOC<br>
     */
    public static final int OPT_MINUS_ONE = -1;

    /**
     * ID: <i>{@value}</i><br>
     * DATA: <i>byte {@value}</i><br>
     * 0xE0 EMV_ONLINE_APPROVE = COMPLETE_APPROVAL<br>
     * 0xE1 EMV_ONLINE_WAIT = ONLINE<br>
     * 0xE3 EMV_ONLINE_DENIAL = COMPLETE_DENIAL<br>
     * 0xE4 EMV_ONLINE_ABORT = TERMINATE<br>
     */
    public static final int OPT_ZERO_E = 0;

    /**
     * ID: <i>{@value}</i><br>
     * DATA: <i>byte {@value}</i><br>
     * 0x00 TLV clear text<br>
     * 0x01 encrypted data by dukpt des key<br>
     * 0x02 encrypted data by master slave key<br>
     */
    public static final int OPT_ONE_H = 1;

    public static final int OPT_ZERO_A = 0;

    public static final int OPT_MINUS_TEN = -10;

    public static final int OPT_MINUS_ELEVEN = -11;

    public static final int OPT_ZERO_B = 0;
    public static final int OPT_ONE_A = 1;
    public static final int OPT_TWO_A = 2;
    public static final int OPT_THREE_A = 3;

    public static final int OPT_ONE_B = 1;
    public static final int OPT_TWO_B = 2;
    public static final int OPT_FOUR = 4;
    public static final int OPT_EIGHT = 8;
    public static final int OPT_SIXTEEN = 16;
    public static final int OPT_THIRTY_TWO = 32;
    public static final int OPT_SIXTY_FOUR = 64;
    public static final int OPT_ONE_TWENTY_EIGHT = 128;
    public static final int OPT_ONE_FORTY_FOUR = 144;

    public static final int OPT_ONE_C = 1;
    public static final int OPT_TWO_C = 2;
    public static final int OPT_FOUR_B = 4;

    public static final int OPT_ZERO_C = 0;
    public static final int OPT_ONE_D = 1;
    public static final int OPT_TWO_D = 2;

    public static final int OPT_ONE_E = 1;
    public static final int OPT_TWO_E = 2;
    public static final int OPT_THREE_B = 3;

    public static final int OPT_ONE_F = 1;

    /**
     * Every command in this class reads its response into this one static 10240-byte buffer, which
     * all instances share. A result must be parsed or copied out before the next command is sent,
     * and commands must not overlap, or one response overwrites another.
     */
    private static final byte[] recvBuffer = new byte[10240];

    private static EmvManager instance;
    private final CommChannel commChannel;
    private final ClssConfig settings;

    /**
     * Handlers are registered through setEmvCallback. Every method may throw IOException and the
     * two Clss exceptions.
     */
    public interface EmvCallback {
        int onPinEntry() throws IOException, ClssBufferException, ClssStatusException;

        void onOnlineStart() throws IOException, ClssBufferException, ClssStatusException;

        /**
         * @throws IOException if exception occurs in communication
         */
        void onOnlineEnd() throws IOException, ClssBufferException, ClssStatusException;

        int onCardRead() throws IOException, ClssBufferException, ClssStatusException;

        /**
         * @return 0 for continue, user cancel otherwise
         */
        int onCardRemoved() throws IOException, ClssBufferException, ClssStatusException;

        /**
         * candidateListFlag takes the values listed at OPT_ZERO_D: 0 continue, 1 end.
         */
        int onSelectApp(int candidateListFlag, int candidateAppNum, EmvApp[] appList) throws IOException, ClssBufferException, ClssStatusException;

        int onSelectCapk(int capkListLength, int capkNum, CapkInfo[] capkList) throws IOException, ClssBufferException, ClssStatusException;

        int onReadData(short tag, int status, byte[] data) throws IOException, ClssBufferException, ClssStatusException;

        /**
         * @param tags         tag list in conjunction with online request data.
         * @param scriptResult script processing result, see {@link #OPT_TWO_G}
         * @note return:<br>
         * <table border="1" width="60%">
         *   <tr><td>{@link EmvManager#EMV_ONLINE_APPROVE}</td><td>online approved</td></tr>
         *   <tr><td>{@link EmvManager#EMV_ONLINE_DENIAL}</td><td>online denied</td></tr>
         *   <tr><td>{@link EmvManager#EMV_ONLINE_ABORT}</td><td>online aborted due to some exceptions</td></tr>
         * </table>
         */
        int onOnlineRequest(byte[] cardData, byte[] resData, byte[] tags, byte[] scriptResult) throws IOException, ClssBufferException, ClssStatusException;

        /**
         * @return 0 to pass, other to abort transaction
         */
        int onSelectLanguage(String[] langList) throws IOException, ClssBufferException, ClssStatusException;

        /**
         * card activated,EVENT can be: selected, removed.
         */
        int onCardEvent(int mode, int event, int mag_result, int mag_flag) throws IOException, ClssBufferException, ClssStatusException;
    }

    /**
     * This maps the negative codes declared above to text, for example -0x1b (-27) to "clss
     * transaction declined" and -0x1e (-30) to "param error". Codes without a case, including -28
     * and -29, return an empty string, never null.
     */
    public static String getErrorMessage(int retCode) {
        String str = "";
        switch (retCode) {
            case 0:
                str = "ok";
                break;
            case -1:
                str = "icc reset error";
                break;
            case -2:
                str = "icc cmd error";
                break;
            case -3:
                str = "icc blocked";
                break;
            case -4:
                str = "icc response code error";
                break;
            case -5:
                str = "app blocked";
                break;
            case -6:
                str = "no app";
                break;
            case -7:
                str = "user cancel";
                break;
            case -8:
                str = "time out";
                break;
            case -9:
                str = "card data error";
                break;
            case -10:
                str = "transaction not accepted";
                break;
            case -11:
                str = "transaction denied";
                break;
            case -12:
                str = "key expired";
                break;
            case -13:
                str = "no pinpad";
                break;
            case -14:
                str = "no pin";
                break;
            case -15:
                str = "capk checksum error";
                break;
            case -16:
                str = "data not found";
                break;
            case -17:
                str = "no specified data";
                break;
            case -18:
                str = "data overflow";
                break;
            case -19:
                str = "no trans log entry";
                break;
            case -20:
                str = "no record";
                break;
            case -21:
                str = "no log item";
                break;
            case -22:
                str = "icc response code 6985";
                break;
            case -23:
                str = "use contact interface";
                break;
            case -24:
                str = "emv file error";
                break;
            case -25:
                str = "clss transaction terminated";
                break;
            case -26:
                str = "clss transaction failed";
                break;
            case -27:
                str = "clss transaction declined";
                break;
            case -30:
                str = "param error";
                break;
            case -31:
                str = "CLSS_ERR_WAVE2_OVERSEA";
                break;
            case -32:
                str = "wave2 DDA response TLV format error";
                break;
            case -33:
                str = "CLSS_ERR_WAVE2_US_CARD";
                break;
            case -34:
                str = "CLSS_ERR_WAVE3_INS_CARD";
                break;
            case -35:
                str = "need reselect app";
                break;
            case -36:
                str = "card expired";
                break;
            case -37:
                str = "no app and PPSE sel error";
                break;
            case -38:
                str = "use VSDC";
                break;
            case -39:
                str = "CVM result in decline for AE";
                break;
            case -40:
                str = "GPO response 6986";
                break;
        }
        return str;
    }

    /**
     * Both helpers come from their own getInstance, so every command here goes through the same
     * channel and config.
     */
    private EmvManager(Context appContext) {
        commChannel = CommChannel.getInstance(appContext);
        settings = ClssConfig.getInstance(appContext);
    }

    /**
     * The instance is created lazily and then shared. The context passed on later calls is
     * ignored.
     */
    public static EmvManager getInstance(Context appContext) {
        if (null == instance) {
            instance = new EmvManager(appContext);
        }
        return instance;
    }

    /**
     * Callback for EMV processes.
     */
    public void setEmvCallback(EmvCallback handler) {
        // The handler is stored on the shared channel, not on this object.
        commChannel.setCallback(handler);
    }

    /**
     * Get EMV related parameters.
     *
     * @return a EmvParam instance
     */
    public EmvParam getEmvParam() throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        EmvParam emvParam = new EmvParam();
        // initiate command
        commChannel.execute(CommCommand.EMV_GET_PARAM, new byte[0], rc, recvBuffer);
        // The code is checked before parsing, so a failed response never reaches EmvParam.parse.
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }

        emvParam.parse(recvBuffer);
        return emvParam;
    }

    /**
     * Set EMV related parameter
     *
     * @param param EMV base paramter to be set.
     * @see #getEmvParam()
     */
    public void setEmvParam(EmvParam param) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        byte[] req = param.toBytes();
        commChannel.execute(CommCommand.EMV_SET_PARAM, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
        return;
    }

    /**
     * Get data content by tag
     *
     * @param tag       tag name of item
     * @param mode      storage mode
     * @param keyIndex  DUKPT key index, valid when <b>SENSITIVE_CIPHER_DUKPTDES</b> mode
     * @return if mode is <b>CLEAR</b>, tlv is found and all actions success, return TlvData include tlv value,
     *         othwise return null;
     *         if mode is <b>SENSITIVE_CIPHER_DUKPTDES</b>, tlv is found and all actions success, return
     *         TlvData include ksn, tlv value encrypted, otherwise return null;
     *         if mode is <b>SENSITIVE_CIPHER_MSKEY</b>, tlv is found and all actions success,  return
     *         TlvData include tlv value encrypted, otherwise return null.
     */
    public ClssTlvResult.TlvData getTlvData(int tag, ClssTlvResult.TlvMode mode, byte keyIndex)
            throws IOException, ClssBufferException, ClssStatusException, ClssErrorException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        // The request is a 2-byte tag, a mode byte (0 clear, 1 DUKPT, 2 master/session key) and a
        // key index. Only the low 16 bits of tag are sent, so 0xDF8117 goes out as 0x8117. A mode
        // outside the three, null included, leaves the mode byte at 0, the same as CLEAR.
        byte[] req = new byte[4];
        ByteUtil.putShort((short) tag, req, 0);
        if (mode == ClssTlvResult.TlvMode.CLEAR) {
            req[2] = 0;
        } else if (mode == ClssTlvResult.TlvMode.SENSITIVE_CIPHER_DUKPTDES) {
            req[2] = 1;
        } else if (mode == ClssTlvResult.TlvMode.SENSITIVE_CIPHER_MSKEY) {
            req[2] = 2;
        }
        req[3] = keyIndex;

        int dataLen = commChannel.execute(CommCommand.EMV_GET_TLV_DATA, req, rc, recvBuffer);

        // The mode of the result follows the response code, not the requested mode. Code 0 always
        // yields CLEAR data of dataLen bytes, where dataLen is the value execute returned.
        if (rc.code == 0) {
            byte[] dataOut = new byte[dataLen];
            System.arraycopy(recvBuffer, 0, dataOut, 0, dataLen);
            ClssTlvResult.TlvData tlvData = new ClssTlvResult.TlvData(ClssTlvResult.TlvMode.CLEAR, dataOut, null, null);
            return tlvData;
        } else if (rc.code == -1114112) {
            // DUKPT encrypted: ksn(10) + len(2) + data + maskPanLen(1) + maskPan
            if (recvBuffer.length < 13) {
                throw new ClssBufferException(-4);
            }
            byte[] ksn = new byte[10];
            System.arraycopy(recvBuffer, 0, ksn, 0, 10);
            int dataOutLen = ByteUtil.readShort(recvBuffer, 10);
            // The bound keeps both the data and the mask-PAN length byte after it inside the
            // buffer, because 12 + dataOutLen must stay at most length - 1.
            if (dataOutLen < 0 || dataOutLen > recvBuffer.length - 13) {
                throw new ClssBufferException(-4);
            }
            byte[] dataOut = new byte[dataOutLen];
            System.arraycopy(recvBuffer, 12, dataOut, 0, dataOutLen);
            // The length is read as a signed byte, so a stored value above 127 comes back negative
            // and the check below rejects it.
            int maskPanLen = recvBuffer[12 + dataOutLen];
            if (maskPanLen < 0 || maskPanLen > recvBuffer.length - (12 + dataOutLen + 1)) {
                throw new ClssBufferException(-4);
            }
            byte[] maskPan = new byte[maskPanLen];
            System.arraycopy(recvBuffer, 12 + dataOutLen + 1, maskPan, 0, maskPanLen);
            ClssTlvResult.TlvData tlvData = new ClssTlvResult.TlvData(ClssTlvResult.TlvMode.SENSITIVE_CIPHER_DUKPTDES, dataOut, ksn, maskPan);
            return tlvData;
        } else if (rc.code == -1114113) {
            // master/session key encrypted: len(2) + data + maskPanLen(1) + maskPan
            if (recvBuffer.length < 3) {
                throw new ClssBufferException(-4);
            }
            int dataOutLen = ByteUtil.readShort(recvBuffer, 0);
            // The bound keeps the data and the mask-PAN length byte after it inside the buffer.
            if (dataOutLen < 0 || dataOutLen > recvBuffer.length - 3) {
                throw new ClssBufferException(-4);
            }
            byte[] dataOut = new byte[dataOutLen];
            System.arraycopy(recvBuffer, 2, dataOut, 0, dataOutLen);
            int maskPanLen = recvBuffer[2 + dataOutLen];
            if (maskPanLen < 0 || maskPanLen > recvBuffer.length - (2 + dataOutLen + 1)) {
                throw new ClssBufferException(-4);
            }
            byte[] maskPan = new byte[maskPanLen];
            System.arraycopy(recvBuffer, 2 + dataOutLen + 1, maskPan, 0, maskPanLen);
            ClssTlvResult.TlvData tlvData = new ClssTlvResult.TlvData(ClssTlvResult.TlvMode.SENSITIVE_CIPHER_MSKEY, dataOut, null, maskPan);
            return tlvData;
        } else if (com.pax.mposapi.ClssStatusException.isStatusCode(rc.code)) {
            throw new ClssStatusException(rc.code);
        } else {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Set data content by tag.
     *
     * @param tag   tag name of item
     * @param value data content
     */
    public void setTlvData(int tag, byte[] value) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        // The request is a 2-byte tag, a 4-byte value length, then the value, so a 3-byte value
        // gives a 9-byte request. Only the low 16 bits of tag are kept, and value must not be
        // null.
        byte[] req = new byte[2 + 4 + value.length];

        ByteUtil.putShort((short) tag, req, 0);

        ByteUtil.putInt(value.length, req, 2);

        System.arraycopy(value, 0, req, 6, value.length);

        commChannel.execute(CommCommand.EMV_SET_TLV_DATA, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
        return;
    }

    /**
     * Get script execution result.
     * @return script result.
     */
    public byte[] getScriptResult() throws IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_GET_SCRIPT_RESULT, new byte[0], rc, recvBuffer);
        if (rc.code == 0) {
            // The response is a 4-byte length followed by that many bytes, and the bound keeps the
            // copy inside recvBuffer. Any non-zero code returns null rather than throwing.
            int len = ByteUtil.readInt(recvBuffer, 0);
            if (len < 0 || len > recvBuffer.length - 4) {
                throw new ClssBufferException(-4);
            }
            byte[] dataOut = new byte[len];
            System.arraycopy(recvBuffer, 4, dataOut, 0, len);
            return dataOut;
        } else {
            return null;
        }
    }

    /**
     * Set the time counting range of entering PIN
     *
     * @param timeout time out value in second
     * @param expPinLen the expectant pin length string. Pin longer or shorter than the string
     *                  set, will be considered invalid.<br>
     *                  Eg, "4,5,6" refers to pin length of 4, 5 and 6.
     */
    public void setPciModeParam(int timeout, String expPinLen)
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        // The request is a 4-byte timeout, one length byte, then the string bytes. For "4,5,6"
        // that is 4 + 1 + 5 = 10 bytes, with the length byte set to 5. The length byte counts
        // chars while the payload counts bytes in the platform default charset, so the string must
        // be ASCII for the two to agree.
        byte[] pinLen = expPinLen.getBytes();
        byte[] req = new byte[4 + 1 + pinLen.length];

        ByteUtil.putInt(timeout, req, 0);
        req[4] = (byte) expPinLen.length();
        System.arraycopy(pinLen, 0, req, 5, pinLen.length);

        commChannel.execute(CommCommand.EMV_SET_PCI_MODE_PARAM, req, rc, recvBuffer);

        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
        return;
    }

    /**
     * Get modules' version information
     *
     * @return modules' version information
     */
    public String getVersionInfo()
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_READ_VER_INFO, new byte[0], rc, recvBuffer);

        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }

        // The first byte holds the text length, and the text follows from offset 1, decoded with
        // the platform default charset.
        return new String(recvBuffer, 1, recvBuffer[0]);
    }

    /**
     * Clear transaction log files.
     */
    public void clearTransLog() throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_CLEAR_TRANS_LOG, new byte[0], rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
        return;
    }

    /**
     * Add required tags.
     *
     * @param attr tag list
     * @note for PayWave, PayPass and Amex contactless:<br>
     * <table border="1" width="60%">
     *   <tr><td>DF8117</td><td>Card TAC Default</td></tr>
     *   <tr><td>DF8118</td><td>Card TAC Denial</td></tr>
     *   <tr><td>DF8119</td><td>Card TAC Online</td></tr>
     *   <tr><td>5F2A</td><td>Transaction Currency Code</td></tr>
     *   <tr><td>9F1A</td><td>Terminal Country Code</td></tr>
     *   <tr><td>9F33</td><td>Terminal Capabilities</td></tr>
     *   <tr><td>9F35</td><td>Terminal Type</td></tr>
     *   <tr><td>9F39</td><td>POS Entry Model</td></tr>
     *   <tr><td>9F4E</td><td>Merchant Name Location</td></tr>
     *   <tr><td>9F66</td><td>Terminal Transaction Qualifier(TTQ)</td></tr>
     * </table>
     */
    public void addIccTags(IccTag[] attr) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        // Every entry is assumed to encode to the same size as the first, and entry i is written
        // at 1 + i * len. With 3 tags of 6 bytes each, the request is 19 bytes. An empty array
        // sends just the count byte 0. The count is one byte, so more than 255 tags wraps.
        int len, num;
        num = attr.length;
        if (num > 0) {
            len = attr[0].toBytes().length;
        } else {
            len = 0;
        }
        byte[] req = new byte[1 + num * len];

        req[0] = (byte) num;
        for (int i = 0; i < num; i++) {
            byte[] tagBytes = (attr[i].toBytes());
            System.arraycopy(tagBytes, 0, req, i * len + 1, tagBytes.length);
        }

        commChannel.execute(CommCommand.EMV_ADD_ICC_TAG, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
        return;
    }

    /**
     * Set script process method.
     *
     * @param method process method
     */
    public void setScriptProcMethod(int method)
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        // Only the low byte of method is sent. OPT_ONE_G lists 0 for one script at a time and 1
        // for all scripts.
        byte[] req = new byte[1];
        req[0] = (byte) method;

        commChannel.execute(CommCommand.EMV_SET_SCRIPT_PROC_METHOD, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Add a CAPK record
     *
     * @param capk CAPK info written
     */
    public void addCapk(Capk capk) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        byte[] req = capk.toBytes();
        commChannel.execute(CommCommand.EMV_ADD_CAPK, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Delete specified CAPK. The RID is sent only if it is 5 bytes long.
     *
     * @param keyId CAPK index
     * @param rid RID
     */
    public void deleteCapk(int keyId, byte[] rid) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        byte[] req = new byte[6];

        req[0] = (byte) keyId;
        // The request is always 6 bytes, and only the low byte of keyId is sent.
        if (rid != null && rid.length == 5) {
            System.arraycopy(rid, 0, req, 1, 5);
        }

        commChannel.execute(CommCommand.EMV_DEL_CAPK, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Delete all CAPK records.
     */
    public void deleteAllCapk()
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_DEL_ALL_CAPK, new byte[0], rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Get specific CAPK record.
     *
     * @param keyId CAPK key index
     * @return found CAPK record
     */
    public Capk getCapk(int keyId)
            throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        // keyId is sent as one byte. Any non-zero code returns null instead of throwing.
        byte[] req = new byte[1];
        req[0] = (byte) keyId;

        Capk capk = new Capk();

        commChannel.execute(CommCommand.EMV_GET_CAPK, req, rc, recvBuffer);

        if (rc.code == 0) {
            capk.parse(recvBuffer);
            return capk;
        } else {
            return null;
        }
    }

    /**
     * Check whether the uploaded CAPKs is valid ba verifying the checksum within CAPK.
     *
     * @param keyId  to store failed CAPK's index
     * @param rid    to store failed CAPK's RID
     * @return true on success, false otherwise
     */
    public boolean checkCapk(byte[] keyId, byte[] rid)
            throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_CHECK_CAPK, new byte[0], rc, recvBuffer);

        if (rc.code == 0) {
            return true;
        } else {
            if (keyId != null) {
                // On failure, the response holds the failing key index at byte 0 and its 5-byte
                // RID at 1..5. rid needs room for 5 bytes and keyId for 1. Either may be null to
                // skip it.
                keyId[0] = recvBuffer[0];
            }
            if (rid != null) {
                System.arraycopy(recvBuffer, 1, rid, 0, 5);
            }
            return false;
        }
    }

    /**
     * Add EMV AID list.
     *
     * @param app EmvApp instance to add
     */
    public void addApp(EmvApp app) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        byte[] req = app.toBytes();
        commChannel.execute(CommCommand.EMV_ADD_APP, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Get EMV AID params.
     * @param index index of item to get
     * @return EmvApp instance got
     */
    public EmvApp getApp(int index)
            throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        // index is sent as one byte, and parsing starts at offset 0. Any non-zero code returns
        // null.
        byte[] req = new byte[1];
        req[0] = (byte) index;
        EmvApp app = new EmvApp();

        commChannel.execute(CommCommand.EMV_GET_APP, req, rc, recvBuffer);

        if (rc.code == 0) {
            app.parse(recvBuffer, 0);
            return app;
        } else {
            return null;
        }
    }

    /**
     * Delete EMV AID list.
     *
     * @param aid to be deleted
     */
    public void deleteApp(byte[] aid) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {

        // A null or empty aid sends a single zero length byte. The length is one byte, so an AID
        // must stay within 255 bytes.
        int aid_len = 0;

        if (aid != null) {
            aid_len = aid.length;
        }
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        byte[] req = new byte[1 + aid_len];
        req[0] = (byte) aid_len;
        if (aid_len > 0) {
            System.arraycopy(aid, 0, req, 1, aid_len);
        }

        commChannel.execute(CommCommand.EMV_DEL_APP, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Delete all EMV AID list.
     */
    public void deleteAllApps()
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_DEL_ALL_APP, new byte[0], rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * get final EMV parameter after AID selection.
     * @return EmvApp instance
     */
    public EmvApp getFinalAppParam() throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        EmvApp app = new EmvApp();

        commChannel.execute(CommCommand.EMV_GET_FINAL_APP_PARA, new byte[0], rc, recvBuffer);

        // The result is null on any non-zero code. On success, the record parses from offset 0.
        if (rc.code == 0) {
            app.parse(recvBuffer, 0);
            return app;
        } else {
            return null;
        }
    }

    /**
     * modify EMV AID params. This method is usually executed within <b>onSelectApp</b>.
     * @param app EmvApp instance to be modified
     */
    public void modFinalAppParam(EmvApp app) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] req = app.toBytes();

        commChannel.execute(CommCommand.EMV_MOD_FINAL_APP_PARA, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Get label list. This method is usually executed after
     * the list being got in <b>onSelectApp</b>.
     * @return list of AID label
     */
    public AppLabelList[] getLabelList()
            throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_GET_LABEL_LIST, new byte[0], rc, recvBuffer);

        if (rc.code == 0) {
            // The count comes first, then fixed-size entries whose size is taken from an empty
            // AppLabelList's encoding. Entry i starts at 1 + i * len.
            int appNum = recvBuffer[0];
            AppLabelList[] appLabelLists = new AppLabelList[appNum];
            int len = new AppLabelList().toBytes().length;
            for (int i = 0; i < appNum; i++) {
                appLabelLists[i] = new AppLabelList();
                appLabelLists[i].parse(recvBuffer, i * len + 1);
            }
            return appLabelLists;
        } else {
            return null;
        }
    }

    /**
     * Add revoked cert record.
     * @param revocList revoked cert list
     */
    public void addRevocList(RevocList revocList) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] req = revocList.toBytes();

        commChannel.execute(CommCommand.EMV_ADD_REVOC_LIST, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Delete revoked cert record.
     * @param index revoked cert index
     * @param rid RID
     */
    public void deleteRevocList(int index, byte[] rid)
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] req = new byte[1 + 5];
        req[0] = (byte) index;

        // rid must be non-null and at most 5 bytes. A shorter RID leaves the trailing bytes of the
        // 6-byte request at zero, and a longer one throws.
        System.arraycopy(rid, 0, req, 1, rid.length);

        commChannel.execute(CommCommand.EMV_DEL_REVOC_LIST, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Delete all revoked cert records.
     */
    public void deleteAllRevocList()
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_DEL_ALL_REVOC_LIST, new byte[0], rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Reset global data. This method is usually called to reset global parameter used in transaction.
     * It is suggested to call this method before starting EMV.
     */
    public void initTlvData() throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_INIT_TLV_DATA, new byte[0], rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Select application.
     * @param slot card slot
     * @param transNo transaction number
     * @param showDestination display destination
     * @return EMV return code.
     */
    public int selectApp(int slot, int transNo, int showDestination)
            throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        // The request is a slot byte, a 4-byte transaction number and a display byte, 6 bytes in
        // all. The code is returned rather than thrown, so callers can act on EMV results such as
        // NO_APP.
        byte[] req = new byte[1 + 4 + 1];
        req[0] = (byte) slot;
        ByteUtil.putInt(transNo, req, 1);
        req[5] = (byte) showDestination;

        commChannel.execute(CommCommand.EMV_APP_SELECT, req, rc, recvBuffer);
        return rc.code;
    }

    /**
     * read card's data in accordance with selected application if card is valid.
     */
    public void readAppData() throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        CommResult2 rc = new CommResult2();
        // Unlike selectApp and cardAuth, any non-zero code here becomes an exception.
        commChannel.execute(CommCommand.EMV_READ_APP_DATA, new byte[0], rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Card authentication.
     * @return EMV return code
     */
    public int cardAuth()
            throws IOException, ClssBufferException, ClssStatusException {
        // This value is replaced by rc.code before the return whenever execute completes.
        int ret = -1;

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        commChannel.execute(CommCommand.EMV_CARD_AUTH, new byte[0], rc, recvBuffer);

        ret = rc.code;

        return ret;
    }

    /**
     * EMV transaction process.
     *
     * @return E0 Approve (offline)<br>
     *         E1 Online required<br>
     *         E3 EMV_PROC_FAILED<br>
     *         E4 CARD_TIME_OUT<br>
     *         other ret code customer define<br>
     */
    public int processTrans() throws IOException, ClssBufferException, ClssStatusException {
        int ret = -1;

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        // The receive timeout is saved before the command and put back in the finally block.
        // Whatever value the transaction or its callbacks leave in settings.recvTimeout, later
        // commands run with the caller's setting, even when execute throws.
        int savedRecvTimeout = settings.recvTimeout;
        try {
            // The result code is returned, not thrown. Per the doc above, E0..E4 are expected
            // outcomes rather than failures.
            commChannel.execute(CommCommand.EMV_PROC_TRANS, new byte[0], rc, recvBuffer);
            ret = rc.code;
        } finally {
            settings.recvTimeout = savedRecvTimeout;
            Logger2.i(TAG, "restore receive timeout to: " + savedRecvTimeout);
        }
        return ret;
    }

    /**
     * Select application for log.
     *
     * @param slot card slot
     * @param flag selection flag
     * @return EMV return code
     */
    public int selectAppForLog(int slot, int flag)
            throws IOException, ClssBufferException, ClssStatusException {

        // The request is the slot byte followed by the flag byte.
        byte[] req = new byte[1 + 1];
        req[0] = (byte) slot;
        req[1] = (byte) flag;

        // prepare for result
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_APP_SELECT_FOR_LOG, req, rc, recvBuffer);
        return rc.code;
    }

    /**
     * Read the specified log record.
     *
     * @param recordNo number of record to be fetched
     * @return if the log record can be read
     */
    public boolean readLogRecord(int recordNo) throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] req = new byte[4];

        // recordNo goes out as a 4-byte int. false covers every non-zero code, so a missing record
        // and a failed command look alike.
        ByteUtil.putInt(recordNo, req, 0);

        commChannel.execute(CommCommand.EMV_READ_LOG_RECORD, req, rc, recvBuffer);
        return rc.code == 0;
    }

    /**
     * Get item content within current transaction log by tag.
     *
     * @param tag tag value<br>
     * <table border="1" width="60%">
     *   <tr><td>0x50</td><td>Application Label</td></tr>
     *   <tr><td>0x4F</td><td>Application Identifier (AID)</td></tr>
     *   <tr><td>0x9F26</td><td>Application Cryptogram</td></tr>
     *   <tr><td>0x9F03</td><td>Amount, Other (Numeric)</td></tr>
     *   <tr><td>0x9F02</td><td>Amount, Authorized (Numeric)</td></tr>
     *   <tr><td>0x9F34</td><td>Cardholder Verification Method (CVM) Results</td></tr>
     *   <tr><td>0x9B</td><td>Transaction Status Information</td></tr>
     *   <tr><td>0x9F36</td><td>Application Transaction Counter (ATC)</td></tr>
     *   <tr><td>0x82</td><td>Application Interchange Profile</td></tr>
     *   <tr><td>0x95</td><td>Terminal Verification Results</td></tr>
     *   <tr><td>0x9F37</td><td>Unpredictable Number</td></tr>
     *   <tr><td>0x5F2A</td><td>Currency Code, Transaction</td></tr>
     *   <tr><td>0x9A</td><td>Transaction Date</td></tr>
     *   <tr><td>0x9C</td><td>Transaction Type</td></tr>
     *   <tr><td>0x9F1A</td><td>Terminal Country Code</td></tr>
     *   <tr><td>0x9F1C</td><td>Terminal Identifier</td></tr>
     *   <tr><td>0x9F1E</td><td>Interface Device (IFD) Serial Number</td></tr>
     *   <tr><td>0x9F20</td><td>Cardholder Verification Method Results</td></tr>
     *   <tr><td>0x9F27</td><td>Cryptogram Information Data</td></tr>
     *   <tr><td>0x9F74</td><td>VLP Issuer Authorization Code</td></tr>
     *   <tr><td>0x9F7A</td><td>VLP Terminal Support Indicator</td></tr>
     *   <tr><td>0DF7002</td><td>Initial Terminal Action Default</td></tr>
     *   <tr><td>0DF7003</td><td>Initial Terminal Action Denial</td></tr>
     *   <tr><td>0DF7005</td><td>Initial Terminal Action Online</td></tr>
     * </table>
     *
     * @return TLV coded data
     */
    public byte[] getLogItem(int tag)
            throws IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] req = new byte[2];

        // The tag is sent as 2 bytes, so only its low 16 bits reach the device.
        ByteUtil.putShort((short) tag, req, 0);

        commChannel.execute(CommCommand.EMV_GET_LOG_ITEM, req, rc, recvBuffer);
        if (rc.code == 0) {
            // The same 4-byte length prefix applies here. A non-zero code returns null, so a
            // missing item and a failed command look alike to the caller.
            int len = ByteUtil.readInt(recvBuffer, 0);
            if (len < 0 || len > recvBuffer.length - 4) {
                throw new ClssBufferException(-4);
            }
            byte[] dataOut = new byte[len];
            System.arraycopy(recvBuffer, 4, dataOut, 0, len);
            return dataOut;
        } else {
            return null;
        }
    }

    /**
     * Get MasterCard specific parameters.
     * @return MasterCard specific parameters.
     */
    public MckParam getMckParam()
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        MckParam mckParam = new MckParam();
        commChannel.execute(CommCommand.EMV_GET_MCK_PARAM, new byte[0], rc, recvBuffer);
        // The code is checked before parsing, so MckParam.parse only ever sees a successful
        // response.
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
        mckParam.parse(recvBuffer);
        return mckParam;
    }

    /**
     * Set MasterCard specific parameters.
     * @param mckParam MasterCard specific parameters to be set.
     */
    public void setMckParam(MckParam mckParam) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        byte[] req = mckParam.toBytes();
        commChannel.execute(CommCommand.EMV_SET_MCK_PARAM, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Set TM ECP parameters.
     *
     * @param tmEcpParam parameters to be set
     */
    public void setTmEcpParam(TmEcpParam tmEcpParam) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] req = tmEcpParam.toBytes();

        commChannel.execute(CommCommand.EMV_SET_TM_ECP_PARAM, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Get the card's ECB balance.
     *
     * @return balance
     */
    public int getCardEcbBalance()
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_GET_CARD_ECB_BALANCE, new byte[0], rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }

        // The balance is the first 4 bytes of the response, read with ByteUtil.readInt.
        int balance = ByteUtil.readInt(recvBuffer, 0);

        return balance;
    }

    /**
     *  Start transaction.
     *
     * @param authAmt authorize amount
     * @param cashBackAmt cash back amount
     * @return first: function ret code<br>
     *         second byte:return code<br>
     *         E1 Online required<br>
     *         E3 CLSS_PROC_FAILED,<br>
     *         E4 CARD_TIME_OUT<br>
     *         E8 condition doesn't match<br>
     *         F2 Modify app data failed<br>
     *         other ret code customer define<br>
     */
    public int[] startTrans(int authAmt, int cashBackAmt) throws IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        int[] ret_code = new int[2];

        byte[] req = new byte[8];
        // The amounts go out as two 4-byte ints, authorized first and cash back second.
        ByteUtil.putInt(authAmt, req, 0);
        ByteUtil.putInt(cashBackAmt, req, 4);

        // This uses the same timeout save-and-restore as processTrans, and the restore also runs
        // when execute throws.
        int savedRecvTimeout = settings.recvTimeout;
        try {
            commChannel.execute(CommCommand.EMV_START_TRANS, req, rc, recvBuffer);
            ret_code[0] = rc.code;
            // The second element is a signed byte, so E1 reads as -31, E4 as -28 and F2 as -14.
            ret_code[1] = recvBuffer[0];
        } finally {
            settings.recvTimeout = savedRecvTimeout;
            Logger2.i(TAG, "restore receive timeout to: " + savedRecvTimeout);
        }
        return ret_code;
    }

    /**
     * Complete transaction.
     *
     * @param commuStatus online communication status
     * @param script script data from issuer
     * @return first: function ret code, second: result byte
     */
    public int[] completeTrans(int commuStatus, byte[] script)
            throws IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        int[] ret_code = new int[2];

        // The request is a status byte, a 4-byte script length, then the script bytes. script must
        // not be null; an empty array gives a 5-byte request.
        byte[] req = new byte[1 + 4 + script.length];
        req[0] = (byte) commuStatus;
        ByteUtil.putInt(script.length, req, 1);
        System.arraycopy(script, 0, req, 5, script.length);

        commChannel.execute(CommCommand.EMV_COMPLETE_TRANS, req, rc, recvBuffer);
        ret_code[0] = rc.code;
        // The result byte is read signed, so a device value of 0xE1 comes back as -31 and 0xE3 as
        // -29. Compare it against (byte) 0xE1 and so on, not against 0xE1.
        ret_code[1] = recvBuffer[0];
        return ret_code;
    }

    /**
     * Set config flag.
     *
     * @param flag config flag
     */
    public void setConfigFlag(int flag) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] req = new byte[1];
        // Only the low byte of flag is sent.
        req[0] = (byte) flag;

        commChannel.execute(CommCommand.EMV_SET_CONFIG_FLAG, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Switch to contactless processing.
     *
     * @param transParam transaction parameters
     * @param selData selection data
     * @param GPOData GPO data
     */
    public void switchClss(TransParam transParam, byte[] selData, byte[] GPOData) throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] tp = transParam.toBytes();
        // The request is the serialized TransParam, then selData and GPOData, each preceded by its
        // 2-byte length. With a 20-byte TransParam, 3 bytes of selData and 4 bytes of GPO data,
        // the request is 20 + 2 + 3 + 2 + 4 = 31 bytes, and the GPO data starts at offset 27. Both
        // arrays must be non-null, so pass empty arrays for none.
        byte[] req = new byte[tp.length + 2 + selData.length + 2 + GPOData.length];
        System.arraycopy(tp, 0, req, 0, tp.length);
        ByteUtil.putShort((short) selData.length, req, tp.length);
        System.arraycopy(selData, 0, req, tp.length + 2, selData.length);
        ByteUtil.putShort((short) GPOData.length, req, tp.length + 2 + selData.length);
        System.arraycopy(GPOData, 0, req, tp.length + 2 + selData.length + 2, GPOData.length);

        commChannel.execute(CommCommand.EMV_SWITCH_CLSS, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Set amount before transaction starts.<br>
     * <b>NOTE: authAmt and cashBackAmt are formatted specifically.</b>
     *
     * @param authAmt authorize amount
     * @param cashBackAmt cash back amount (usually zero)
     */
    public void setAmount(String authAmt, String cashBackAmt)
            throws ClssErrorException, IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        // Both lengths are checked before any request is built, so an oversized amount raises
        // PARAM_ERROR without sending anything.
        byte[] amt = ByteUtil.stringToBcd(authAmt);
        byte[] cashBack = ByteUtil.stringToBcd(cashBackAmt);
        if (amt.length > 6) {
            Logger2.e(TAG, "authAmt length is too long! max length is 12!");
            throw new ClssErrorException(PARAM_ERROR);
        }

        if (cashBack.length > 6) {
            Logger2.e(TAG, "cashBackAmt length is too long! max length is 12!");
            throw new ClssErrorException(PARAM_ERROR);
        }

        // Each amount is right-aligned in its own 6-byte BCD field, which allows at most 12
        // digits. With two digits per byte, "1000" packs into 2 bytes at offsets 4..5, leaving
        // 0..3 zero. The cash-back field is bytes 6..11.
        byte[] req = new byte[12];
        System.arraycopy(amt, 0, req, 6 - amt.length, amt.length);
        System.arraycopy(cashBack, 0, req, 12 - cashBack.length, cashBack.length);
        commChannel.execute(CommCommand.EMV_SET_AMOUNT, req, rc, recvBuffer);
        if (rc.code != 0) {
            throw new ClssErrorException(rc.code);
        }
    }

    /**
     * Read the single loadLog.
     *
     * @param recordNo number of record to be fetched
     * @return if the loadlog can be read
     */
    public boolean readSingleLoadLog(int recordNo)
            throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] req = new byte[4];
        // recordNo is sent as a 4-byte int, and every non-zero code maps to false.
        ByteUtil.putInt(recordNo, req, 0);
        commChannel.execute(CommCommand.EMV_READ_SINGLE_LOAD_LOG, req, rc, recvBuffer);

        return rc.code == 0;
    }

    /**
     * Get item content within single transaction log by tag.
     *
     * @param tag tag value
     * @return TLV coded data
     */
    public byte[] getSingleLoadLogItem(int tag)
            throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        byte[] req = new byte[2];

        ByteUtil.putShort((short) tag, req, 0);

        commChannel.execute(CommCommand.EMV_GET_SINGLE_LOAD_LOG_ITEM, req, rc, recvBuffer);
        if (rc.code == 0) {
            // This uses the same length-prefixed response and the same null on any non-zero code.
            int len = ByteUtil.readInt(recvBuffer, 0);
            if (len < 0 || len > recvBuffer.length - 4) {
                throw new ClssBufferException(-4);
            }
            byte[] dataOut = new byte[len];
            System.arraycopy(recvBuffer, 4, dataOut, 0, len);
            return dataOut;
        } else {
            return null;
        }
    }

    /**
     * Read all load Log.
     *
     * @return loadlog data
     */
    public byte[] readAllLoadLogs()
            throws IOException, ClssBufferException, ClssStatusException {
        // prepare for result and parameter
        CommResult2 rc = new CommResult2();
        commChannel.execute(CommCommand.EMV_READ_ALL_LOAD_LOGS, new byte[0], rc, recvBuffer);
        if (rc.code == 0) {
            // This uses the same length-prefixed response. The whole log must fit in recvBuffer
            // minus its 4-byte prefix.
            int len = ByteUtil.readInt(recvBuffer, 0);
            if (len < 0 || len > recvBuffer.length - 4) {
                throw new ClssBufferException(-4);
            }
            byte[] dataOut = new byte[len];
            System.arraycopy(recvBuffer, 4, dataOut, 0, len);
            return dataOut;
        } else {
            return null;
        }
    }

    /**
     * Get Log Data.
     *
     * @return logdata.
     */
    public byte[] getLogData()
            throws IOException, ClssBufferException, ClssStatusException {

        // prepare for result and parameter
        CommResult2 rc = new CommResult2();

        commChannel.execute(CommCommand.EMV_GET_LOG_DATA, new byte[0], rc, recvBuffer);
        if (rc.code == 0) {
            // This uses the same length-prefixed response and the same null on any non-zero code.
            int len = ByteUtil.readInt(recvBuffer, 0);
            if (len < 0 || len > recvBuffer.length - 4) {
                throw new ClssBufferException(-4);
            }
            byte[] dataOut = new byte[len];
            System.arraycopy(recvBuffer, 4, dataOut, 0, len);
            return dataOut;
        } else {
            return null;
        }
    }
}
