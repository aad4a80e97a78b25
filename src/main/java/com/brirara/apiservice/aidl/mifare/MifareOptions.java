package com.brirara.apiservice.aidl.mifare;

/**
 * This interface contains the options used for Mifare card main interface.
 */
public interface MifareOptions {

    /**
     * Option key for the APDU style.
     */
    String APDU_STYLE = "apduStyle";

    /**
     * Option key for whether a SAM is used.
     */
    String USE_SAM = "useSAM";

    /**
     * The port number of SAM
     * @see SamPortType
     */
    String SAM_PORT = "SAMPort";
}
