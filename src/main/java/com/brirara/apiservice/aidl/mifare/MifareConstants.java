package com.brirara.apiservice.aidl.mifare;

import com.brirara.apiservice.aidl.rfreader.RfConstants;

/**
 * Any constants declared in RfConstants are reachable through this class too.
 */
public class MifareConstants extends RfConstants {

    /**
     * The command is executed without error.
     */
    public static final int STATUS_OK = 0;

    /**
     * The command is successful, while the expected data is not found.
     */
    public static final int CMD_SELECT_FILE    = 12;

    /**
     * The command is successful, while the expected data is not found.
     */
    public static final int CMD_READ_BINARY    = 14;

    /**
     * The command is successful, while the expected data is not found.
     */
    public static final int CMD_GET_DATA       = 28;

    /**
     * The command is successful, while the expected data is not found.
     */
    public static final int CMD_UPDATE_BINARY  = 30;

    /**
     * The command fails to obtain the correct sector, or the key is incorrect.
     */
    public static final int CMD_VERIFY         = 64;

    /**
     * The command fails to obtain the correct sector.
     */
    public static final int CMD_GET_VERSION    = 0x7E;

    /**
     * The command is unavailable.
     */
    public static final int CMD_CREATE_FILE    = 0x9D;

    /**
     * The command is unavailable.
     */
    public static final int CMD_DELETE_FILE    = 0x9E;

    /**
     * The command is unavailable.
     */
    public static final int CMD_AUTH_A         = 0xA0;

    /**
     * The command is unavailable.
     */
    public static final int CMD_AUTH_B         = 0xA1;

    /**
     * The command is unavailable.
     */
    public static final int CMD_READ_RECORD    = 0xAE;

    /**
     * The command is unavailable.
     */
    public static final int CMD_WRITE_RECORD   = 0xAF;

    /**
     * The command is unavailable.
     */
    public static final int CMD_GET_RESPONSE   = 0xBE;

    /**
     * The command is unavailable.
     */
    public static final int CMD_SET_KEY        = 0xC1;

    /**
     * The command is unavailable.
     */
    public static final int CMD_APPEND_RECORD  = 0xCA;

    /**
     * The command is unavailable.
     */
    public static final int CMD_LOAD_KEY       = 0xCD;

    /**
     * The command is unavailable.
     */
    public static final int CMD_CHANGE_KEY     = 0xCE;

    /**
     * The command is unavailable.
     */
    public static final int CMD_SEARCH_RECORD  = 0xDE;

    /**
     * The command is unavailable.
     */
    public static final int CMD_GET_CHALLENGE  = 0xEE;

    /**
     * The command is unavailable.
     */
    public static final int CMD_EXTERNAL_AUTH  = 0xF0;

    /**
     * The command is unavailable.
     */
    public static final int CMD_INTERNAL_AUTH  = 0xF1;

    /**
     * The buffer size is unsupported.
     */
    public static final int BUFFER_SIZE_LARGE = 512;

    /**
     * The buffer size is unsupported.
     */
    public static final int BUFFER_SIZE_SMALL = 256;

    /**
     * The error mask is unsupported.
     */
    static final int ERROR_MASK = 0xF000;

    /**
     * All errors mask
     */
    public static final int STATUS_MASK_ERROR         = 0xF000;

    /**
     * No card or multi-cards has been detected.
     */
    public static final int STATUS_CARD_ABSENT        = 0xF001;

    /**
     * Multi-card has been detected.
     */
    public static final int STATUS_CARD_MULTI         = 0xF002;

    /**
     * The card responses or executes incorrectly.
     */
    public static final int STATUS_PROTOCOL_ERROR     = 0xF003;

    /**
     * The card does not respond.
     */
    public static final int STATUS_TIMEOUT_ERROR      = 0xF004;
}
