package com.brirara.apiservice.aidl.mifare;

/**
 * This interface contains the SAM Port.
 */
public interface SamPortType {

    /**
     * Values for the MifareOptions.SAM_PORT option, per its see tag.
     */
    int TYPE_CONTACT = 0;

    int TYPE_CONTACTLESS = 1;

}
