package com.brirara.apiservice.aidl.mifare;

/**
 * This interface contains the access rights for MF file access.
 */
public interface FileAccess {

    /**
     * Zero means free access, the default value of an unset int field.
     */
    int ACCESS_FREE    = 0x00;

    int ACCESS_READ    = 0x01;

    int ACCESS_NEVER   = 0x03;

}
