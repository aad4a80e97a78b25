package com.pax.mposapi.comm;

import com.pax.mposapi.ClssBufferException;

import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for the PAX mPOS SDK's CommProtocol (the SDK itself is not available): the command
 * codes and the frames that carry them to the reader and back.
 * Request: 0x02, command code (2), data length (4), data, check byte.
 * Reply:   0x02, command code (2), result code (4, signed), data length (4), data, check byte.
 * Numbers are big-endian; the check byte is the XOR of every byte between 0x02 and itself.
 * While it runs an EMV command the reader may instead send a callback request, a reply frame with
 * a callback code (CALLBACK_PIN_ENTRY); the host answers it with a request frame of the same code
 * whose data is the callback's 4-byte result, and the reader goes on with the command.
 */
public class CommProtocol {
    public static final byte STX = 0x02;
    /** The reader asks for the cardholder's PIN (EmvCallback.onPinEntry). */
    public static final int CALLBACK_PIN_ENTRY = 0xFF01;

    public enum CommCommand {
        // EMV_... commands, 0x0101 up
        EMV_GET_PARAM(0x0101), EMV_SET_PARAM(0x0102), EMV_GET_TLV_DATA(0x0103),
        EMV_SET_TLV_DATA(0x0104), EMV_GET_SCRIPT_RESULT(0x0105), EMV_SET_PCI_MODE_PARAM(0x0106),
        EMV_READ_VER_INFO(0x0107), EMV_CLEAR_TRANS_LOG(0x0108), EMV_ADD_ICC_TAG(0x0109),
        EMV_SET_SCRIPT_PROC_METHOD(0x010A), EMV_ADD_CAPK(0x010B), EMV_DEL_CAPK(0x010C),
        EMV_DEL_ALL_CAPK(0x010D), EMV_GET_CAPK(0x010E), EMV_CHECK_CAPK(0x010F), EMV_ADD_APP(0x0110),
        EMV_GET_APP(0x0111), EMV_DEL_APP(0x0112), EMV_DEL_ALL_APP(0x0113),
        EMV_GET_FINAL_APP_PARA(0x0114), EMV_MOD_FINAL_APP_PARA(0x0115), EMV_GET_LABEL_LIST(0x0116),
        EMV_ADD_REVOC_LIST(0x0117), EMV_DEL_REVOC_LIST(0x0118), EMV_DEL_ALL_REVOC_LIST(0x0119),
        EMV_INIT_TLV_DATA(0x011A), EMV_APP_SELECT(0x011B), EMV_READ_APP_DATA(0x011C),
        EMV_CARD_AUTH(0x011D), EMV_PROC_TRANS(0x011E), EMV_APP_SELECT_FOR_LOG(0x011F),
        EMV_READ_LOG_RECORD(0x0120), EMV_GET_LOG_ITEM(0x0121), EMV_GET_MCK_PARAM(0x0122),
        EMV_SET_MCK_PARAM(0x0123), EMV_SET_TM_ECP_PARAM(0x0124), EMV_GET_CARD_ECB_BALANCE(0x0125),
        EMV_START_TRANS(0x0126), EMV_COMPLETE_TRANS(0x0127), EMV_SET_CONFIG_FLAG(0x0128),
        EMV_SWITCH_CLSS(0x0129), EMV_SET_AMOUNT(0x012A), EMV_READ_SINGLE_LOAD_LOG(0x012B),
        EMV_GET_SINGLE_LOAD_LOG_ITEM(0x012C), EMV_READ_ALL_LOAD_LOGS(0x012D),
        EMV_GET_LOG_DATA(0x012E),
        // CLSS_ENTRY_... commands, 0x0201 up
        CLSS_ENTRY_READ_VER_INFO(0x0201), CLSS_ENTRY_ADD_AID_LIST(0x0202),
        CLSS_ENTRY_DEL_AID_LIST(0x0203), CLSS_ENTRY_DEL_ALL_AID_LIST(0x0204),
        CLSS_ENTRY_SET_PRE_PROC_INFO(0x0205), CLSS_ENTRY_DEL_PRE_PROC_INFO(0x0206),
        CLSS_ENTRY_DEL_ALL_PRE_PROC_INFO(0x0207), CLSS_ENTRY_PRE_TRANS_PROC(0x0208),
        CLSS_ENTRY_APPSLT(0x0209), CLSS_ENTRY_FINAL_SELECT(0x020A),
        CLSS_ENTRY_DEL_CUR_CAND_APP(0x020B), CLSS_ENTRY_GET_PRE_PROC_INTER_FLG(0x020C),
        CLSS_ENTRY_GET_FINAL_SELECT_DATA(0x020D), CLSS_ENTRY_APP_SELECT_UNLOCK_APP(0x020E),
        CLSS_ENTRY_GET_ERROR_CODE(0x020F), CLSS_ENTRY_SET_MC_VERSION(0x0210),
        // CLSS_PBOC_... commands, 0x0301 up
        CLSS_PBOC_READ_VER_INFO(0x0301), CLSS_PBOC_GET_TLV_DATA(0x0302),
        CLSS_PBOC_SET_TLV_DATA(0x0303), CLSS_PBOC_SET_EMV_UNKNOWN_TLV_DATA(0x0304),
        CLSS_PBOC_GET_READER_PARAM(0x0305), CLSS_PBOC_SET_READER_PARAM(0x0306),
        CLSS_PBOC_SET_AID_PARAM(0x0307), CLSS_PBOC_ADD_CAPK(0x0308), CLSS_PBOC_DEL_CAPK(0x0309),
        CLSS_PBOC_GET_CAPK(0x030A), CLSS_PBOC_DEL_ALL_CAPK(0x030B),
        CLSS_PBOC_ADD_REVOC_LIST(0x030C), CLSS_PBOC_DEL_REVOC_LIST(0x030D),
        CLSS_PBOC_DEL_ALL_REVOC_LIST(0x030E), CLSS_PBOC_SET_FINAL_SELECT_DATA(0x030F),
        CLSS_PBOC_SET_TRANS_DATA(0x0310), CLSS_PBOC_PROC_TRANS(0x0311), CLSS_PBOC_CARD_AUTH(0x0312),
        CLSS_PBOC_GET_CVM_TYPE(0x0313), CLSS_PBOC_GET_TRACK1_MAP_DATA(0x0314),
        CLSS_PBOC_GET_TRACK2_MAP_DATA(0x0315), CLSS_PBOC_GET_GPO_DATA(0x0316),
        CLSS_PBOC_RESEND_LAST_CMD(0x0317), CLSS_PBOC_GET_DATA_CMD(0x0318),
        CLSS_PBOC_PROC_TRANS_UNLOCK_APP(0x0319),
        // CLSS_INTEGRATE_... commands, 0x0401 up
        CLSS_INTEGRATE_DOWNLOAD_CAPK(0x0401), CLSS_INTEGRATE_DOWNLOAD_APP(0x0402),
        CLSS_INTEGRATE_DOWNLOAD_VISA_READER_PARAM(0x0403),
        CLSS_INTEGRATE_DOWNLOAD_MC_READER_PARAM(0x0404),
        CLSS_INTEGRATE_DOWNLOAD_MC_AID_PARAM(0x0405),
        CLSS_INTEGRATE_DOWNLOAD_VISA_AID_PARAM(0x0406),
        CLSS_INTEGRATE_DOWNLOAD_MC_TERM_CONFIG(0x0407), CLSS_INTEGRATE_DELETE_ALL_CAPK(0x0408),
        CLSS_INTEGRATE_DELETE_ONE_CAPK(0x0409), CLSS_INTEGRATE_DELETE_ALL_AID(0x040A),
        CLSS_INTEGRATE_DELETE_ONE_AID(0x040B), CLSS_INTEGRATE_TRANS_INIT(0x040C),
        CLSS_INTEGRATE_TRANS_CANCEL(0x040D), CLSS_INTEGRATE_WAIT_CARD_STATUS(0x040E),
        CLSS_INTEGRATE_TRANS_START(0x040F), CLSS_INTEGRATE_TRASN_WAVE_FINISH(0x0410),
        CLSS_INTEGRATE_SET_TLV(0x0411), CLSS_INTEGRATE_GET_TLV(0x0412);

        public final int code;

        CommCommand(int code) {
            this.code = code;
        }
    }

    static byte check(byte[] frame, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) {
            x ^= frame[i];
        }
        return x;
    }

    static byte[] pack(CommCommand cmd, byte[] data) {
        return pack(cmd.code, data);
    }

    static byte[] pack(int code, byte[] data) {
        byte[] f = new byte[1 + 2 + 4 + data.length + 1];
        f[0] = STX;
        f[1] = (byte) (code >> 8);
        f[2] = (byte) code;
        for (int i = 0; i < 4; i++) {
            f[3 + i] = (byte) (data.length >> (24 - 8 * i));
        }
        System.arraycopy(data, 0, f, 7, data.length);
        f[f.length - 1] = check(f, 1, f.length - 1);
        return f;
    }

    /** The command or callback code of a frame. */
    static int codeOf(byte[] f) {
        return f == null || f.length < 3 ? -1 : ((f[1] & 0xFF) << 8) | (f[2] & 0xFF);
    }

    /** Checks a reply to cmd, puts its code into rc and its data into out; returns the data length. */
    static int unpack(byte[] f, CommCommand cmd, CommResult2 rc, byte[] out) throws IOException, ClssBufferException {
        if (f == null || f.length < 12 || f[0] != STX || check(f, 1, f.length - 1) != f[f.length - 1]) {
            throw new IOException("malformed reply " + (f == null ? "null" : Arrays.toString(f)));
        }
        if (codeOf(f) != cmd.code) {
            throw new IOException("reply to another command than " + cmd);
        }
        int code = readInt(f, 3);
        int len = readInt(f, 7);
        if (len < 0 || len != f.length - 12) {
            throw new IOException("reply length " + len + " disagrees with the frame");
        }
        if (len > out.length) {
            throw new ClssBufferException(-4);
        }
        System.arraycopy(f, 11, out, 0, len);
        rc.code = code;
        return len;
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }
}
